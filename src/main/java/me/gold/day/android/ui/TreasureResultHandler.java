/*
 * Callback from the treasure result dialog; it first clears the stored response. Any type code
 * other than "1003" only toasts success. "1003" opens WebActivity, with the URL-decoded value as
 * "url" and the description as "title".
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.calrenor.day.entity.Treasure;
import cn.calrenor.day.entity.response.CommonResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class TreasureResultHandler implements Handler.Callback {

    final TreasureTask2 task;
    final CommonResponse response;

    TreasureResultHandler(TreasureTask2 task, CommonResponse response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public boolean handleMessage(Message msg) {
        task.listener.activity.treasureResponse = null;

        // The response data is cast to Treasure, so it must be a non-null Treasure.
        if (!"1003".equals(((Treasure) response.getData()).getTreasureTypeCode())) {
            task.listener.activity.showCusToast("领取成功！");
        } else
        {
            String desc = ((Treasure) response.getData()).getDesc();
            // A description with exactly three pipe-separated parts keeps only its first part as
            // the title: "A|B|C" gives "A", while "A|B" stays as it is.
            if (desc != null && desc.contains("|")) {
                String[] strDescs = desc.split("\\|");
                if (strDescs.length == 3) {
                    desc = strDescs[0];
                    String tabKey = strDescs[1];
                    String tryBtnText = strDescs[2];
                }
            }
            try {

                // The value is decoded as UTF-8, so "%2F" becomes "/". An encoding failure is
                // caught and no page opens.
                String value = URLDecoder.decode(((Treasure) response.getData()).getValue(), "UTF-8");
                Intent webIntent = new Intent();
                webIntent.setClass(task.listener.activity.context, WebActivity.class);
                webIntent.putExtra("url", value);
                webIntent.putExtra("title", desc);
                task.listener.activity.startActivity(webIntent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}

/*
 * Handler callback run after the claim dialog that clears the treasure state and then either shows
 * a success toast or opens the treasure's page. The response must hold a Treasure as its data,
 * since every branch casts it.
 */
package me.gold.day.android.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.calrenor.day.entity.Treasure;
import cn.calrenor.day.entity.response.CommonResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 宝箱领取后回调
 */
class TreasureResultCallback implements Handler.Callback {
    final TreasureTask task;
    final CommonResponse response;

    TreasureResultCallback(TreasureTask task, CommonResponse response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public boolean handleMessage(Message message) {
        task.listener.activity.treasureResponse = null;
        task.listener.activity.tagSwitch = 0;
        // Treasures whose type code is not "1003" only get a toast.
        if (!"1003".equals(((Treasure) response.getData()).getTreasureTypeCode())) {
            task.listener.activity.showCusToast("领取成功！");
        } else {
            String desc = ((Treasure) response.getData()).getDesc();
            String dkTitle = ((Treasure) response.getData()).getDesc();
            // A desc with exactly three "|"-separated parts uses the first part as the page title;
            // "A|b|c" gives "A", while any other desc is used whole.
            if (desc != null && desc.contains("|")) {
                // The bar is escaped because split takes a regex, where a bare | means
                // alternation.
                String[] values = desc.split("\\|");
                if (values.length == 3) {
                    dkTitle = values[0];
                    String para1 = values[1];
                    String para2 = values[2];
                }
            }
            try {
                // The treasure value is URL-decoded as UTF-8 and opened in WebActivity under the
                // chosen title.
                String url = URLDecoder.decode(((Treasure) response.getData()).getValue(), "UTF-8");
                Intent intent = new Intent();
                intent.setClass(task.listener.activity.context, WebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", dkTitle);
                task.listener.activity.startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}

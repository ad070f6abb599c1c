/*
 * Runs when the reward dialog sends its handler message, and first clears the cached treasure
 * response. For any type code other than "1003" it shows a success toast. For "1003" it opens
 * WebActivity on the URL-decoded treasure value. The page title comes from the description: if it
 * splits on "|" into exactly three parts the first part is used, otherwise the whole description.
 * If decoding throws, the error is printed and no page opens.
 */
package me.gold.day.android.ui.fragment.news;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.calrenor.day.entity.Treasure;
import cn.calrenor.day.entity.response.CommonResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import me.gold.day.android.ui.WebActivity;

class TreasureWebCallback implements Handler.Callback {

    final TreasureLoadTask task;
    /**
     * Kept as a raw CommonResponse, so each getData result is cast to Treasure.
     */
    final CommonResponse response;

    TreasureWebCallback(TreasureLoadTask task, CommonResponse response){
        this.task = task;
        this.response = response;
    }

    @Override
    public boolean handleMessage(Message msg) {
        task.opener.fragment.treasureResponse = null;
        if (!"1003".equals(((Treasure) response.getData())
                .getTreasureTypeCode())) {
            task.opener.fragment.showMessage("领取成功！");
        } else {
            String desc = ((Treasure) response.getData())
                    .getDesc();
            String sharedTitle;
            if (desc != null
                    && desc.contains("|")) {
                // split takes a regex, so the pipe is escaped. For example, "A|B|C" gives three
                // parts and title "A", while "A|B" keeps "A|B" as the title.
                String[] datas = desc.split("\\|");
                if (datas.length == 3) {
                    sharedTitle = datas[0];
                    String shardeContent = datas[1];
                    String shardURL = datas[2];
                } else {
                    sharedTitle = desc;
                }
            } else {
                sharedTitle = desc;
            }
            String linkURL;
            try {
                // 给链接做解码处理
                linkURL = URLDecoder.decode(
                        ((Treasure) response.getData())
                                .getValue(), "UTF-8");

                Intent intent = new Intent();
                intent.setClass(task.opener.fragment.getActivity(), WebActivity.class);
                intent.putExtra("url", linkURL);
                intent.putExtra("title", sharedTitle);
                task.opener.fragment.getActivity().startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}

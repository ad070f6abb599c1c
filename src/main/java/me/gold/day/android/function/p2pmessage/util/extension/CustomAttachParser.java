/*
 * Parses custom message JSON into an attachment; type 3 is the only one that becomes a
 * StickerAttachment.
 */
package me.gold.day.android.function.p2pmessage.util.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONObject;

/**
 * 把收到的自定义消息 JSON 还原成附件。认不出的类型返回 null，显示为未知消息。
 */
public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // optInt yields 0 when "type" is missing, so such JSON falls through to null.
            if (object.optInt("type") == StickerAttachment.TYPE_STICKER) {
                // getJSONObject throws when "data" is missing, and the catch turns that into null.
                JSONObject data = object.getJSONObject("data");
                // A missing catalog or chartlet becomes an empty string through optString.
                return new StickerAttachment(data.optString("catalog"), data.optString("chartlet"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

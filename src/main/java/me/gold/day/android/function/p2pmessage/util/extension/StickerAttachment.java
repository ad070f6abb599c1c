/*
 * Immutable sticker payload that serializes itself into the JSON shape CustomAttachParser reads
 * back.
 */
package me.gold.day.android.function.p2pmessage.util.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贴图消息的附件：贴图所在的分类和贴图名，以 {"type":3,"data":{"catalog":..,"chartlet":..}} 传送。
 */
public class StickerAttachment implements MsgAttachment {

    /**
     * Package-private so the parser matches on the same value this class writes.
     */
    static final int TYPE_STICKER = 3;

    private final String catalog;
    private final String chartlet;

    public StickerAttachment(String catalog, String chartlet) {
        this.catalog = catalog;
        this.chartlet = chartlet;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }

    @Override
    public String toJson(boolean send) {
        try {
            // put with a null value drops the key. A null catalog is therefore omitted and comes
            // back as an empty string after parsing.
            JSONObject data = new JSONObject().put("catalog", catalog).put("chartlet", chartlet);
            return new JSONObject().put("type", TYPE_STICKER).put("data", data).toString();
        } catch (JSONException e) {
            // The fallback "{}" has no type, so CustomAttachParser would return null for it.
            return "{}";
        }
    }
}

/*
 * Shows a sticker message by loading a PNG bundled in the app's assets into one ImageView, picked
 * by the attachment's catalog and chartlet.
 */
package me.gold.day.android.function.p2pmessage.viewholder;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import me.gold.day.android.R;
import me.gold.day.android.function.p2pmessage.util.extension.StickerAttachment;

/**
 * 贴图消息：显示 assets/sticker/分类/贴图名.png。
 */
public class MsgViewHolderSticker extends MsgViewHolderBase {

    private ImageView image;

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_sticker;
    }

    @Override
    protected void inflateContentView() {
        image = findViewById(R.id.message_item_sticker_image);
    }

    @Override
    protected void bindContentView() {
        StickerAttachment attachment = (StickerAttachment) message.getAttachment();
        ImageLoader.getInstance().displayImage("assets://sticker/" + attachment.getCatalog() + "/" + attachment.getChartlet() + ".png", image);
    }
}

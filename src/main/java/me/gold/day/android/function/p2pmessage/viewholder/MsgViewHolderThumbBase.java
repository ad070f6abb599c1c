/*
 * Base for messages with a file attachment whose view shows a thumbnail decoded from a local file;
 * each subclass maps the attachment's source path to that thumbnail's path.
 */
package me.gold.day.android.function.p2pmessage.viewholder;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import java.io.File;

import me.gold.day.android.R;

/**
 * 带缩略图的消息（如视频）：缩略图不存在时用 thumbFromSourceFile 从源文件生成，点击由子类处理。
 */
public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {

    private ImageView thumbnail;

    @Override
    protected void inflateContentView() {
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
    }

    @Override
    protected void bindContentView() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String thumb = thumbFromSourceFile(attachment.getPath());
        // With no thumbnail path, or no file at that path, the ImageView is left as it was;
        // otherwise the file is decoded at full size within this call.
        if (thumb != null && new File(thumb).exists()) {
            thumbnail.setImageBitmap(BitmapFactory.decodeFile(thumb));
        }
    }

    /** 由源文件得到缩略图文件路径，得不到时返回 null */
    protected abstract String thumbFromSourceFile(String path);
}

/*
 * Displays a video chat message as a thumbnail. Tapping it opens a video-watching screen for the
 * message, and a missing thumbnail is extracted from the source video into the attachment's save
 * path.
 */
package me.gold.day.android.function.p2pmessage.viewholder;

import cn.calrenor.day.model.ResourceIds;

import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;

import me.gold.day.android.function.p2pmessage.activity.WatchVideoActivity;
import me.gold.day.android.function.p2pmessage.util.BitmapDecoder;

public class MsgViewHolderVideo extends MsgViewHolderThumbBase {

    public MsgViewHolderVideo() {
    }

    @Override
    protected int getContentResId() {
        return ResourceIds.LayoutRes.nim_message_item_video;
    }

    @Override
    protected void onItemClick() {
        WatchVideoActivity.start(context, message);
    }

    @Override
    protected String thumbFromSourceFile(String path) {
        String thumb = ((VideoAttachment) message.getAttachment()).getThumbPathForSave();
        // Returns the save path only if extraction into it succeeded, and null otherwise, so
        // callers never get a path to a thumbnail that was not written.
        if (BitmapDecoder.extractThumbnail(path, thumb)) {
            return thumb;
        }

        return null;
    }
}

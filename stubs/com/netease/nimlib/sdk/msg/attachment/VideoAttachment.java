package com.netease.nimlib.sdk.msg.attachment;

/**
 * Stand-in for the NetEase IM SDK's video attachment: its thumbnail is saved beside the video.
 */
public class VideoAttachment extends FileAttachment {

    public VideoAttachment(String path, String displayName) {
        super(path, displayName);
    }

    public String getThumbPathForSave() {
        return getPath() + ".thumb.jpg";
    }
}

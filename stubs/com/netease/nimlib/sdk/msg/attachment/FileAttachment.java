package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the NetEase IM SDK's file attachment: a local file and the name it is shown
 * under. The stand-in delivers in-process, so the path is usable on the receiving side too.
 */
public class FileAttachment implements MsgAttachment {

    private final String path;
    private final String displayName;

    public FileAttachment(String path, String displayName) {
        this.path = path;
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("path", path).put("name", displayName).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}

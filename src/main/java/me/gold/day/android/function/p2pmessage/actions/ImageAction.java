/*
 * Photo action for the input panel. onPicked receives a File, wraps it in an image message named
 * after that file, and sends it to the current session's account and session type.
 */
package me.gold.day.android.function.p2pmessage.actions;

import cn.calrenor.day.model.ResourceIds;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class ImageAction extends PickImageAction {

    public ImageAction() {
        super(ResourceIds.DrawableRes.nim_message_plus_photo_selector, ResourceIds.StringRes.input_panel_photo, true);
    }

    @Override
    protected void onPicked(File file) {
        IMMessage message = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());
        sendMessage(message);
    }
}

/*
 * Input-panel action that opens a file browser on click. When the result for request 3 returns, it
 * sends the chosen file to the current session as a file message.
 */
package me.gold.day.android.function.p2pmessage.actions;

import android.content.Intent;

import cn.calrenor.day.model.ResourceIds;

import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;

import me.gold.day.android.function.p2pmessage.file.browser.FileBrowserActivity;

public class FileAction extends BaseAction {

    public FileAction() {
        super(ResourceIds.DrawableRes.message_plus_file_selector, ResourceIds.StringRes.input_panel_file);
    }

    @Override
    public void onClick() {
        chooseFile();
    }

    private void chooseFile() {
        FileBrowserActivity.startActivityForResult(getActivity(), makeRequestCode(3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so this action only reacts to its own file
        // pick.
        if (requestCode != 3) {
            return;
        }
        // Path comes from the EXTRA_DATA_PATH extra, and the file's own name becomes the message's
        // display name.
        String path = data.getStringExtra("EXTRA_DATA_PATH");
        File file = new File(path);
        sendMessage(MessageBuilder.createFileMessage(getAccount(), getSessionType(), file, file.getName()));
    }
}

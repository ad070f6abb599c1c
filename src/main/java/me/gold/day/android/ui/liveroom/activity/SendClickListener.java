/*
 * Checks the chat input on a send click: blank text shows a toast, a user with no stored login
 * gets a login dialog, and otherwise the text is sent.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import cn.calrenor.day.dao.UserInfoDao;

/**
 * send chat line listener
 * 
 * 
 */
class SendClickListener implements View.OnClickListener {

  final TabChatActivity activity;

  SendClickListener(TabChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Editable editable = activity.inputEdit.getText();
    if (editable != null) {
      String text = editable.toString();
      if (text == null || text.trim().length() == 0) {
        Toast.makeText(activity.activity, "发送内容不能为空！", Toast.LENGTH_SHORT).show();
      } else {
        UserInfoDao userInfoDao = new UserInfoDao(activity.activity);
        if (!userInfoDao.hasUserInfo()) {
          activity.showDialog("提示信息", "发送信息需要登录后才能使用", "登录", "取消");
        } else {
          // The box is cleared before sending, so "  hi " goes out as "hi" and the field stays
          // empty even if the send later fails.
          activity.inputEdit.setText("");
          activity.sendMessage(text.trim());
        }
      }

    }

  }

}

/*
 * Handles the send button. Blank or whitespace-only input shows a toast and stops. Without stored
 * user info the login dialog is shown and the text is kept. Otherwise the box is cleared and the
 * trimmed text goes to sendMessage.
 */
package me.gold.day.android.ui.fragment;

import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import cn.calrenor.day.dao.UserInfoDao;

class SendClickListener implements View.OnClickListener {

	private final LiveChatFragment mcontext;

	SendClickListener(LiveChatFragment mcontext) {
		this.mcontext = mcontext;
	}

	@Override
	public void onClick(View v) {

		Editable editText = mcontext.inputEdit.getText();
		if (editText != null) {
			String content = editText.toString();

			if (null == content || content.trim().length() == 0) {
				Toast.makeText(mcontext.mContext, "发送内容不能为空！", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			UserInfoDao userInfoDao = new UserInfoDao(mcontext.mContext);
			if (!userInfoDao.hasUserInfo()) {
				mcontext.showDialog("提示信息", "发送信息需要登录后才能使用", "登录", "取消");
			} else {
				mcontext.inputEdit.setText("");
				mcontext.sendMessage(content.trim());
			}
		}
	}
}

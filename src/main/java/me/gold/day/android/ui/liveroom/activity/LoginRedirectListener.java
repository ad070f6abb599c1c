/*
 * Opens LoginActivity when a chat-activity dialog button wired to this listener is clicked.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.content.DialogInterface;
import android.content.Intent;

import me.gold.day.android.ui.LoginActivity;

/**
 * login redirect when user confirm to login
 * 
 * 
 */
class LoginRedirectListener implements DialogInterface.OnClickListener {

  final TabChatActivity activity;

  LoginRedirectListener(TabChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The button index is not checked, so every button using this listener redirects.
    Intent intent = new Intent(activity.activity, LoginActivity.class);
    activity.startActivity(intent);
  }

}

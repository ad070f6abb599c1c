/*
 * Aligns a chat item's content text by its line count: wrapped text sits left and a single line
 * sits right, both centred vertically.
 */
package me.gold.day.android.ui.liveroom.activity;

import android.view.Gravity;

/**
 * auto adjust ui layout for the chat deliver gravity
 * 
 * 
 */
class ChatGravityRunnable implements Runnable {

  final TabChatActivity.ChatAdapter adapter;

  final TabChatActivity.ChatAdapter.ChatItemHolder holder;

  ChatGravityRunnable(TabChatActivity.ChatAdapter adapter,
      TabChatActivity.ChatAdapter.ChatItemHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void run() {
    // getLineCount is 0 before the text has been laid out, so an unmeasured view takes the
    // right-aligned branch.
    if (holder.contentView.getLineCount() > 1) {
      holder.contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    } else {
      holder.contentView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }
  }

}

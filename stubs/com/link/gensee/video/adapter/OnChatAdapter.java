package com.link.gensee.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.link.gensee.video.chat.PrivateChatManager;
import com.link.gensee.video.chat.PublicChatManager;
import com.link.gensee.video.chat.PublicChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Gensee wrapper library's chat list adapter. init(chatUserId) loads the public
 * history (-1000) or the private history with that member; with a show-uid other than -1000 only
 * that member's lines are kept. Each line is one text row "name: text"; the local member's own
 * lines show "我" as the name.
 */
public class OnChatAdapter extends BaseAdapter {

    private static final long ALL = -1000L;

    private final Context context;
    private final List<PublicChatMessage> rows = new ArrayList<PublicChatMessage>();
    private long mUserId;
    private long showUidMsg = ALL;

    public OnChatAdapter(Context context) {
        this.context = context;
    }

    public void setmUserId(long userId) {
        mUserId = userId;
    }

    public long getShowUidMsg() {
        return showUidMsg;
    }

    public void setShowUidMsg(long showUidMsg) {
        this.showUidMsg = showUidMsg;
    }

    public void init(long chatUserId) {
        List<? extends PublicChatMessage> source = chatUserId == ALL
                ? PublicChatManager.getIns().getMsgs()
                : PrivateChatManager.getIns().getMsgs(chatUserId);
        rows.clear();
        for (PublicChatMessage message : source) {
            if (showUidMsg == ALL || message.getSendUserId() == showUidMsg) {
                rows.add(message);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        PublicChatMessage message = rows.get(position);
        String name = message.getSendUserId() == mUserId ? "我" : message.getSendUserName();
        row.setText(name + ": " + message.getText());
        return row;
    }
}

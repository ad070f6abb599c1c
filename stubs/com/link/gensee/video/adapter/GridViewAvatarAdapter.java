package com.link.gensee.video.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Stand-in for the Gensee wrapper library's emoticon grid. Chat in the stand-in is plain text, so
 * each emoticon is an emoji character; tapping one hands its text (and no drawable) to the
 * SelectAvatarInterface.
 */
public class GridViewAvatarAdapter extends BaseAdapter {

    public interface SelectAvatarInterface {
        void selectAvatar(String text, Drawable drawable);
    }

    private static final String[] EMOTICONS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE22", "\uD83D\uDE21",
            "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83C\uDF39", "\uD83D\uDCB0", "\uD83D\uDCC8", "\uD83D\uDCC9"
    };

    private final Context context;
    private final SelectAvatarInterface listener;

    public GridViewAvatarAdapter(Context context, SelectAvatarInterface listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return EMOTICONS.length;
    }

    @Override
    public Object getItem(int position) {
        return EMOTICONS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final String text = EMOTICONS[position];
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(22);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.selectAvatar(text, null);
            }
        });
        return cell;
    }
}

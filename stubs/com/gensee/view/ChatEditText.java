package com.gensee.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the Gensee SDK's chat input. Chat in the stand-in is plain text, so the rich form
 * of a message is its text, and an emoticon is inserted as its characters at the cursor.
 */
public class ChatEditText extends EditText {

    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getChatText() {
        return getText().toString();
    }

    public String getRichText() {
        return getChatText();
    }

    public void insertAvatar(String text, int flags) {
        Editable editable = getText();
        int at = Math.max(getSelectionStart(), 0);
        editable.insert(at, text);
    }
}

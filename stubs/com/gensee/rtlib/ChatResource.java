package com.gensee.rtlib;

import android.content.Context;

/**
 * Stand-in for the Gensee SDK's chat resources. Chat in the stand-in is plain text (emoji are
 * characters), so there are no emoticon images to load.
 */
public class ChatResource {

    public static void initChatResource(Context context) {
    }
}

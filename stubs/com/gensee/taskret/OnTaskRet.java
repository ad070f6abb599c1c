package com.gensee.taskret;

/**
 * Stand-in for the Gensee SDK's result of one request (chat, question, speaker).
 */
public interface OnTaskRet {

    void onTaskRet(boolean success, int code, String desc);
}

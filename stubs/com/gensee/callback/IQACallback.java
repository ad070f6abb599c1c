package com.gensee.callback;

import com.gensee.qa.QaQuestion;

/**
 * Stand-in for the Gensee SDK's question-and-answer events; a question arrives with type 0.
 */
public interface IQACallback {

    void onQaJoinConfirm(int code);

    void onQaSettingUpdate(boolean enable, boolean autoDispatch, boolean autoPublish);

    void onQaQuestion(QaQuestion question, int type);
}

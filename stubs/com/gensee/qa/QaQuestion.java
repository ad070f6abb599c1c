package com.gensee.qa;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Gensee SDK's question: who asked, what, when (seconds), and its answers.
 */
public class QaQuestion {

    private final long ownerId;
    private final String ownerName;
    private final String content;
    private final long time;
    private final List<QaAnswer> answers = new ArrayList<QaAnswer>();

    public QaQuestion(long ownerId, String ownerName, String content, long time) {
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.content = content;
        this.time = time;
    }

    public long getLlQuestionOwnerId() {
        return ownerId;
    }

    public String getStrQuestionOwnerName() {
        return ownerName;
    }

    public String getStrQuestionContent() {
        return content;
    }

    public long getDwQuestionTime() {
        return time;
    }

    public List<QaAnswer> getQaAnswerList() {
        return answers;
    }
}

package com.gensee.qa;

/**
 * Stand-in for the Gensee SDK's answer to a question; the time is in seconds.
 */
public class QaAnswer {

    private final String ownerName;
    private final String content;
    private final long time;

    public QaAnswer(String ownerName, String content, long time) {
        this.ownerName = ownerName;
        this.content = content;
        this.time = time;
    }

    public String getStrAnswerOwnerName() {
        return ownerName;
    }

    public String getStrAnswerContent() {
        return content;
    }

    public long getDwAnswerTime() {
        return time;
    }
}

/*
 * Serializable item in a live content feed: text, the analyst who posted it, its timestamps and a
 * type string. When the item answers a question, it also carries the question's id, text and asker
 * nickname. Other code can compare the type against CONTENT_TYPE_POINT or CONTENT_TYPE_ANSWER. The
 * analyst is created with the item, so it can be filled field by field without a null check.
 */
package me.gold.day.android.ui.liveroom.common.entity;

import java.io.Serializable;

public class SpeckContent implements Serializable {

    private String content;//内容
    /**
     * Non-null after construction unless setAnalysts(null) is called.
     */
    private Analysts analysts;//工作人员
    private long createtime;//内容生成时间
    private long qaid;//问答id
    /**
     * quesqaid, quescontent and quesnickname describe the question an answer refers to; they stay
     * 0 or null for items that are not answers.
     */
    private long quesqaid;//被提问的问答id
    private String quescontent;//提问的内容
    private String quesnickname;//提问的呢称
    private long createdate;
    private String type;


    /**
     * Type codes: "p" for a point and "a" for an answer; setType accepts any string without
     * checking it against these.
     */
    public static final String CONTENT_TYPE_POINT = "p";
    public static final String CONTENT_TYPE_ANSWER = "a";




    public long getQaid() {
        return qaid;
    }

    public void setQaid(long qaid) {
        this.qaid = qaid;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Analysts getAnalysts() {
        return analysts;
    }

    public void setAnalysts(Analysts analysts) {
        this.analysts = analysts;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    /**
     * Creating an empty Analysts here lets callers set analyst fields straight through
     * getAnalysts().
     */
    public SpeckContent(){
        analysts = new Analysts();

    }

    public long getQuesqaid() {
        return quesqaid;
    }

    public void setQuesqaid(long quesqaid) {
        this.quesqaid = quesqaid;
    }

    public String getQuescontent() {
        return quescontent;
    }

    public void setQuescontent(String quescontent) {
        this.quescontent = quescontent;
    }

    public String getQuesnickname() {
        return quesnickname;
    }

    public void setQuesnickname(String quesnickname) {
        this.quesnickname = quesnickname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Holds one headline list item. The id is an int and node_created a long count of seconds, so it
 * must be multiplied by 1000 before use as Java milliseconds. createTime is a separate string with
 * its own setter, and nothing here derives one time from the other. Author, content, intro and
 * user are set but have no getters in this class.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 要闻/头条列表项
 */
public class NewsInfo implements Serializable {
    private int nid;
    private String node_title;
    /** 秒 */
    private long node_created;
    /**
     * Keeps its full underscore name as it stands; renaming it changes any mapping by field name.
     */
    private String file_managed_file_usage_uri;
    private String createTime;
    private String author;
    private String content;
    private String intro;
    private String user;

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getNode_title() {
        return node_title;
    }

    public void setNode_title(String node_title) {
        this.node_title = node_title;
    }

    public long getNode_created() {
        return node_created;
    }

    public void setNode_created(long node_created) {
        this.node_created = node_created;
    }

    public String getFile_managed_file_usage_uri() {
        return file_managed_file_usage_uri;
    }

    public void setFile_managed_file_usage_uri(String file_managed_file_usage_uri) {
        this.file_managed_file_usage_uri = file_managed_file_usage_uri;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setUser(String user) {
        this.user = user;
    }
}

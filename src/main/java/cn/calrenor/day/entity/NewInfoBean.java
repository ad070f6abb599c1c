/*
 * Holds one news article's detail: id, title, name, body and creation time. All five are strings
 * with setters, and every field but the id also has a getter.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 新闻详情
 */
public class NewInfoBean implements Serializable {
    private String nid;
    private String title;
    private String name;
    private String body;
    /**
     * Creation time is kept as text and is not parsed here.
     */
    private String created;

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}

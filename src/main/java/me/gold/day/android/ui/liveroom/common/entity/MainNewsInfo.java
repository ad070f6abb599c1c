/*
 * Serializable record of one home news item: title, author, image, link, creation time, a numeric
 * type with its display name and a pin flag. Every field has both getter and setter.
 */
package me.gold.day.android.ui.liveroom.common.entity;

import java.io.Serializable;

/**
 * 首页新闻；type 决定打开哪个页面（见 NewsTypeRouter）
 */
public class MainNewsInfo implements Serializable {
    private long id;
    private String title;
    /** 1 表示置顶 */
    private int top;
    private String author;
    private String image;
    /**
     * Numeric code stored beside typeName; the two are set separately and nothing here keeps them
     * in step.
     */
    private int type;
    /**
     * Raw long with no conversion here.
     */
    private long createTime;
    private String url;
    private String typeName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}

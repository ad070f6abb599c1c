/*
 * Holds one strategy list item. All seven fields are strings with getters and no setters, so this
 * class gives no way to change them once filled, and the underscore names must match the source
 * keys for any filling by field name.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 名家策略列表项
 */
public class Strategy implements Serializable {
    private String article_id;
    private String article_title;
    private String article_date;
    private String author;
    private String author_pic;
    private String image_url;
    private String summary;

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getArticle_date() {
        return article_date;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthor_pic() {
        return author_pic;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getSummary() {
        return summary;
    }
}

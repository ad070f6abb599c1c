/*
 * Holds the detail of one expert strategy article. Its fields are filled through setters and read
 * back as author, title, content and date strings. Values are kept as given, and no parsing or
 * formatting happens here.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 名家策略详情
 */
public class DetailStrategy implements Serializable {
    private String id;
    private String author;
    private String article_title;
    private String article_content;
    /**
     * The date is kept as a string, so sorting or comparing dates needs parsing first.
     */
    private String article_date;

    public void setId(String id) {
        this.id = id;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public void setArticle_content(String article_content) {
        this.article_content = article_content;
    }

    public void setArticle_date(String article_date) {
        this.article_date = article_date;
    }

    public String getAuthor() {
        return author;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getArticle_content() {
        return article_content;
    }

    public String getArticle_date() {
        return article_date;
    }
}

/*
 * Holds a text link or carousel entry: title, text, link, image url and an int modular, all read
 * only through getters.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 文字链接、轮播图共用：modular 决定点击后的去向
 */
public class TextLinkInfo implements Serializable {
    private String title;
    private String text;
    private String link;
    private String imageUrl;
    /**
     * An int, so an absent value reads as 0.
     */
    private int modular;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getModular() {
        return modular;
    }
}

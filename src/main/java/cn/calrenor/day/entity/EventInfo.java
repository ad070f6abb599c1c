/*
 * Describes one event entry: its title, summary, link, image, add time, item type and drawable id.
 * Setters fill most fields. itemTYpe decides whether a screen treats the entry as a guessing
 * entry.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 活动/竞猜入口
 */
public class EventInfo implements Serializable {
    /**
     * id has only a setter and image_url only a getter, so each can pass through this class in one
     * direction only.
     */
    private String id;
    private String title;
    private String summary;
    private String url;
    private String image_url;
    private String add_time;
    /** 大于 0 为竞猜入口 */
    private int itemTYpe;
    private int drawableId;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getItemTYpe() {
        return itemTYpe;
    }

    public void setItemTYpe(int itemTYpe) {
        this.itemTYpe = itemTYpe;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}

/*
 * Holds one live news item as strings plus an int importance, filled through setters. Field names
 * keep the node_ underscore style, so any mapping by field name depends on them matching the
 * source keys exactly. Only item type, title, content, creation time and importance have getters
 * here. The id, color, icon, format, source and source link are set but read by no method of this
 * class.
 */
package cn.calrenor.day.entity;

import java.io.Serializable;

/**
 * 快讯（直播新闻）
 */
public class LivesBean implements Serializable {
    private String nid;
    private String itemType;
    private String node_title;
    private String node_content;
    private String node_created;
    /**
     * A string, unlike the long seconds count in NewsInfo, so the two news types need different
     * time handling.
     */
    private String node_color;
    private String node_icon;
    private String node_format;
    private String source;
    private String sourcelink;
    /**
     * An int, so it reads 0 until set.
     */
    private int importance;

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getNode_title() {
        return node_title;
    }

    public void setNode_title(String node_title) {
        this.node_title = node_title;
    }

    public String getNode_content() {
        return node_content;
    }

    public void setNode_content(String node_content) {
        this.node_content = node_content;
    }

    public String getNode_created() {
        return node_created;
    }

    public void setNode_created(String node_created) {
        this.node_created = node_created;
    }

    public void setNode_color(String node_color) {
        this.node_color = node_color;
    }

    public void setNode_icon(String node_icon) {
        this.node_icon = node_icon;
    }

    public void setNode_format(String node_format) {
        this.node_format = node_format;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourcelink(String sourcelink) {
        this.sourcelink = sourcelink;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }
}

/*
 * Holds one classroom category or course: ids, text, date, image and links, read through getters
 * only. It is Serializable, so a whole instance can be put into an Intent or a Bundle.
 */
package me.gold.day.android.entity;

import java.io.Serializable;

/**
 * 课堂分类或课程
 */
public class ClassRoom implements Serializable {
    private long typeId;
    private String typeName;
    private String summary;
    private String content;
    private long classroomDate;
    private String imageUrl;
    private String classroomUrl;
    /** 2 表示网页课程 */
    private int classroomType;

    public long getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public long getClassroomDate() {
        return classroomDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClassroomUrl() {
        return classroomUrl;
    }

    /**
     * Compare with 2 to tell a web course; this class gives no other value a meaning.
     */
    public int getClassroomType() {
        return classroomType;
    }
}

/*
 * Serializable record for one analyst: id, name, intro, type and level codes, photo address, an
 * int drawable reference and a description. Instances are either filled field by field through the
 * no-argument constructor and setters, or built from just a name, a drawable and an optional
 * description. Only setUserPhoto changes its input, turning a relative photo path into a full
 * address. Every other setter stores its value as given.
 */
package me.gold.day.android.ui.liveroom.common.entity;

import java.io.Serializable;

public class Analysts implements Serializable {

    private long uanaid;//老师ID
    private String uananame;//老师姓名
    private String uanaintro;//老师简介
    private int uanatype;//老师类型
    private int uanalevel;//老师级别
    private String userPhoto;//老师照片
    /**
     * Int drawable reference set only by the two- and three-argument constructors or
     * setDrawableId; it is kept apart from userPhoto and is 0 when neither is used.
     */
    private int drawableId;


    /**
     * Every field stays at its default (0 or null) until a setter fills it.
     */
    public Analysts(){}

    public Analysts(String name, int drawable){
        uananame = name;
        drawableId = drawable;

    }

    public Analysts(String name, int drawable, String des){
        uananame = name;
        drawableId = drawable;
        analysDes = des;

    }

    /**
     * Filled only by the three-argument constructor or setAnalysDes; otherwise null.
     */
    private String analysDes;

    public long getUanaid() {
        return uanaid;
    }

    public void setUanaid(long uanaid) {
        this.uanaid = uanaid;
    }

    public String getUananame() {
        return uananame;
    }

    public void setUananame(String uananame) {
        this.uananame = uananame;
    }

    public String getUanaintro() {
        return uanaintro;
    }

    public void setUanaintro(String uanaintro) {
        this.uanaintro = uanaintro;
    }

    public int getUanatype() {
        return uanatype;
    }

    public void setUanatype(int uanatype) {
        this.uanatype = uanatype;
    }

    public int getUanalevel() {
        return uanalevel;
    }

    public void setUanalevel(int uanalevel) {
        this.uanalevel = uanalevel;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setUserPhoto(String avatar) {
        if (avatar != null && avatar.trim().length() > 0 && !avatar.startsWith("http")) {
            avatar = "http://image.host.example/" + avatar;
        }
        this.userPhoto = avatar;
    }

    public String getAnalysDes() {
        return analysDes;
    }

    public void setAnalysDes(String analysDes) {
        this.analysDes = analysDes;
    }

}

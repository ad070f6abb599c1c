/*
 * Serializable record of one list entry: id, title, SEO title, intro, two timestamps, open and top
 * flags, and a nested SerContent. It does no conversion, and every accessor reads or writes its
 * field directly. The nested object exists from construction, so callers can read into it before
 * anything is assigned.
 */
package me.gold.day.android.ui.liveroom.common.entity;

import java.io.Serializable;

public class LiveCallList implements Serializable {
    private long infobasicid;
    private String title;
    private String seotitle;
    private String intro;
    /**
     * createtime and createdate are separate longs; neither is computed from the other.
     */
    private long createtime;
    /**
     * isopen and istop are int flags that this class stores but never interprets.
     */
    private int isopen;
    private int istop;
    private long createdate;

    /**
     * Starts as a fresh SerContent, so getSerContent is non-null unless setSerContent is passed
     * null.
     */
    private SerContent serContent = new SerContent();

    public SerContent getSerContent() {
        return serContent;
    }

    public void setSerContent(SerContent serContent) {
        this.serContent = serContent;
    }

    public long getInfobasicid() {
        return infobasicid;
    }

    public void setInfobasicid(long infobasicid) {
        this.infobasicid = infobasicid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSeotitle() {
        return seotitle;
    }

    public void setSeotitle(String seotitle) {
        this.seotitle = seotitle;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getIsopen() {
        return isopen;
    }

    public void setIsopen(int isopen) {
        this.isopen = isopen;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }
}

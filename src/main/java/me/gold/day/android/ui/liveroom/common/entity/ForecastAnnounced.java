/*
 * Holds one upcoming economic release; only content can be read back, while id, country and
 * pubtime are set without a getter.
 */
package me.gold.day.android.ui.liveroom.common.entity;

import java.io.Serializable;

/**
 * 即将公布的经济数据
 */
public class ForecastAnnounced implements Serializable {
    private long id;
    private String content;
    private String country;
    private String pubtime;

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }
}

package me.elrovik.dev.bean;

import java.io.Serializable;

/**
 * The start screen's advert: its image and the time span (milliseconds) it is shown in.
 */
public class AdvertBean implements Serializable {

    private static final long serialVersionUID = 5572901334867213290L;

    private String advertImgUrl;
    private long startTime;
    private long endTime;

    public String getAdvertImgUrl() {
        return advertImgUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

}

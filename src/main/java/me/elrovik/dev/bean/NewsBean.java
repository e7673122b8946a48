package me.elrovik.dev.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One news item as the server sends it. Natural order is by id ascending, so in an author's news
 * group the first news posted (the group's head, shown large) comes first.
 */
public class NewsBean implements Serializable, Parcelable, Comparable<NewsBean> {

    private static final long serialVersionUID = -2907526123744189312L;

    /** Values of type; a news item without a type is normal news. */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_DISCOUNT = 1;
    private static final int TYPE_ADVERTISEMENT = 2;

    private long id;
    private String title;
    private String digest;
    private String coverUrl;
    private String url;
    private String shareUrl;
    /** Seconds since the epoch, as M.getPosttime takes it. */
    private long postTime;
    private String channelName;
    private int type;

    public NewsBean() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public NewsBean(Parcel source) {
        id = source.readLong();
        title = source.readString();
        digest = source.readString();
        coverUrl = source.readString();
        url = source.readString();
        shareUrl = source.readString();
        postTime = source.readLong();
        channelName = source.readString();
        type = source.readInt();
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDigest() {
        return digest;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public long getPostTime() {
        return postTime;
    }

    public String getChannelName() {
        return channelName;
    }

    public boolean isNormalNewsType() {
        return type == TYPE_NORMAL;
    }

    public boolean isDiscountType() {
        return type == TYPE_DISCOUNT;
    }

    public boolean isAdvertisementType() {
        return type == TYPE_ADVERTISEMENT;
    }

    @Override
    public int compareTo(NewsBean another) {
        return id < another.id ? -1 : (id == another.id ? 0 : 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(digest);
        dest.writeString(coverUrl);
        dest.writeString(url);
        dest.writeString(shareUrl);
        dest.writeLong(postTime);
        dest.writeString(channelName);
        dest.writeInt(type);
    }

    public static final Parcelable.Creator<NewsBean> CREATOR = new Parcelable.Creator<NewsBean>() {

        @Override
        public NewsBean createFromParcel(Parcel source) {
            return new NewsBean(source);
        }

        @Override
        public NewsBean[] newArray(int size) {
            return new NewsBean[size];
        }
    };

}

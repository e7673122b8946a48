/*
 * Holds one author's profile and news counts as a Parcelable that can also be serialized. The
 * Parcel constructor and writeToParcel must handle the fields in the same order and types, and
 * CREATOR joins them. Because equals and hashCode use only id, two copies whose counts or post
 * times differ still match in sets and lists.
 */
package me.elrovik.dev.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An author (a news account) as the server sends it; passed between screens as the Parcelable
 * extra AUTHOR_BEAN. Identity is the id alone, so subscriptions find an author whatever its counts.
 */
public class AuthorBean implements Serializable, Parcelable {

    private static final long serialVersionUID = 6329187245510381274L;

    private long id;
    private String name;
    private String headUrl;
    private String wxhao;
    private String summary;
    /** Seconds; the post time of the author's latest news. */
    private long postTime;
    private int newNum;
    private int allNum;

    public AuthorBean() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public AuthorBean(Parcel source) {
        // If a field is added to only one side, or at a different position, every later value is
        // read into the wrong field.
        id = source.readLong();
        name = source.readString();
        headUrl = source.readString();
        wxhao = source.readString();
        summary = source.readString();
        postTime = source.readLong();
        newNum = source.readInt();
        allNum = source.readInt();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getWxhao() {
        return wxhao;
    }

    public String getSummary() {
        return summary;
    }

    public long getPostTime() {
        return postTime;
    }

    /**
     * Only postTime and the two counts have setters, so the id and profile fields keep what was
     * parsed or unparcelled.
     */
    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public int getNewNum() {
        return newNum;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public int getAllNum() {
        return allNum;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    @Override
    public int hashCode() {
        // The same fold of the two 32-bit halves that Long.hashCode uses, offset by 31. Id 1 gives
        // 32. Ids whose halves fold to the same value collide, and equals then tells them apart.
        return 31 + (int) (id ^ (id >>> 32));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain AuthorBean.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return id == ((AuthorBean) obj).id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(headUrl);
        dest.writeString(wxhao);
        dest.writeString(summary);
        dest.writeLong(postTime);
        dest.writeInt(newNum);
        dest.writeInt(allNum);
    }

    public static final Parcelable.Creator<AuthorBean> CREATOR = new Parcelable.Creator<AuthorBean>() {

        @Override
        public AuthorBean createFromParcel(Parcel source) {
            return new AuthorBean(source);
        }

        @Override
        public AuthorBean[] newArray(int size) {
            return new AuthorBean[size];
        }
    };

}

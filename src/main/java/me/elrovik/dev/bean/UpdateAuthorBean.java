/*
 * Serializable and Parcelable record of an id, a post time and two counts. Identity is the id
 * alone, because equals and hashCode read nothing else. writeToParcel and the Parcel constructor,
 * reached through CREATOR, move the four fields in the same fixed order.
 */
package me.elrovik.dev.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UpdateAuthorBean implements Serializable, Parcelable {


    private static final long serialVersionUID = -4176695236319779041L;

    private long id;
    private long postTime;
    private int newNum;
    private int allNum;


    /**
     * Reads id, postTime, newNum and allNum in exactly the order writeToParcel writes them; adding
     * a field needs the same change in both places, or later values are read from the wrong
     * offsets.
     */
    public UpdateAuthorBean(Parcel source) {
        this.id = source.readLong();
        this.postTime = source.readLong();
        this.newNum = source.readInt();
        this.allNum = source.readInt();
    }

    public UpdateAuthorBean() {
    }


    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The 64-bit id is folded into an int by XORing its high half onto its low half; id 5
        // gives 31 * 1 + 5 = 36.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        UpdateAuthorBean other = (UpdateAuthorBean) obj;
        if (id != other.id) {
            return false;
        }
        return true;
    }


    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(postTime);
        dest.writeInt(newNum);
        dest.writeInt(allNum);
    }


    public static final Parcelable.Creator<UpdateAuthorBean> CREATOR = new Parcelable.Creator<UpdateAuthorBean>() {

        @Override
        public UpdateAuthorBean createFromParcel(Parcel source) {
            return new UpdateAuthorBean(source);
        }

        @Override
        public UpdateAuthorBean[] newArray(int size) {
            return new UpdateAuthorBean[size];
        }
    };


}

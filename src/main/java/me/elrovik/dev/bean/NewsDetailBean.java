package me.elrovik.dev.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A news item with its author; passed to the news page as the Parcelable extra NEWS_DETAIL_BEAN.
 * Equal when the news ids are; natural order is news id descending (newest first), the order the
 * server pages a channel by, so the last item's id is the next page's lastId.
 */
public class NewsDetailBean implements Serializable, Parcelable, Comparable<NewsDetailBean> {

    private static final long serialVersionUID = 4471956093275208536L;

    private NewsBean newsBean = new NewsBean();
    private AuthorBean authorBean = new AuthorBean();

    public NewsDetailBean() {
    }

    /**
     * Reads in the order writeToParcel writes: news first, then author.
     */
    public NewsDetailBean(Parcel source) {
        newsBean = source.readParcelable(NewsBean.class.getClassLoader());
        authorBean = source.readParcelable(AuthorBean.class.getClassLoader());
    }

    public NewsBean getNewsBean() {
        return newsBean;
    }

    public void setNewsBean(NewsBean newsBean) {
        this.newsBean = newsBean;
    }

    public AuthorBean getAuthorBean() {
        return authorBean;
    }

    public void setAuthorBean(AuthorBean authorBean) {
        this.authorBean = authorBean;
    }

    @Override
    public int hashCode() {
        long id = newsBean.getId();
        return 31 + (int) (id ^ (id >>> 32));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return newsBean.getId() == ((NewsDetailBean) obj).newsBean.getId();
    }

    @Override
    public int compareTo(NewsDetailBean another) {
        return another.newsBean.compareTo(newsBean);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(newsBean, 0);
        dest.writeParcelable(authorBean, 0);
    }

    public static final Parcelable.Creator<NewsDetailBean> CREATOR = new Parcelable.Creator<NewsDetailBean>() {

        @Override
        public NewsDetailBean createFromParcel(Parcel source) {
            return new NewsDetailBean(source);
        }

        @Override
        public NewsDetailBean[] newArray(int size) {
            return new NewsDetailBean[size];
        }
    };

}

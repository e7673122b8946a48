/*
 * One subscription entry: an AuthorBean plus a title and the post time last seen. equals and
 * hashCode depend on the AuthorBean alone, so two entries with different titles or seen times
 * count as equal, and SubscribleListBean relies on this for contains and remove. compareTo gives
 * the order for sorting a list of entries.
 */
package me.elrovik.dev.bean;

import java.io.Serializable;

public class SubscribleListItemBean implements Serializable, Comparable<SubscribleListItemBean> {

    private static final long serialVersionUID = 3026310672319096917L;

    private AuthorBean authorBean = new AuthorBean();

    private String title = "";

    private long lastSeenPostTime;


    public SubscribleListItemBean() {
    }

    public SubscribleListItemBean(AuthorBean authorBean) {
        this.authorBean = authorBean;

    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public long getLastSeenPostTime() {
        return this.lastSeenPostTime;
    }

    public void setLastSeenPostTime(long lastSeenPostTime) {
        this.lastSeenPostTime = lastSeenPostTime;
    }

    public AuthorBean getAuthorBean() {
        return this.authorBean;
    }

    public void setAuthorBean(AuthorBean authorBean) {
        this.authorBean = authorBean;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        // Only the AuthorBean feeds the hash, matching equals; a null author gives 31 * 1 + 0 =
        // 31.
        result = prime * result + ((this.authorBean == null) ? 0 : this.authorBean.hashCode());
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
        SubscribleListItemBean other = (SubscribleListItemBean) obj;

        if (this.authorBean == null) {
            if (other.authorBean != null) {
                return false;
            }
        } else if (!this.authorBean.equals(other.authorBean)) {
            return false;
        }
        return true;
    }

    @Override
    public int compareTo(SubscribleListItemBean another) {
        int result = -1;
        // Entries whose lastSeenPostTime is zero sort before those with a positive one; within the
        // same group, a later author post time comes first.
        if (((this.lastSeenPostTime == 0L) && (another.lastSeenPostTime == 0L))
                || ((this.lastSeenPostTime > 0L) && (another.lastSeenPostTime > 0L))) {
            long tmp = this.authorBean.getPostTime() - another.authorBean.getPostTime();
            // tmp > 0 gives -1, tmp < 0 gives 1 and equal times give 0; for example, post times
            // 500 and 300 give tmp = 200 and a result of -1, so the 500 entry sorts first.
            result = (0L >= tmp) ? ((tmp < 0L) ? 1 : 0) : -1;
        } else if (this.lastSeenPostTime == 0L) {
            result = -1;
        } else {
            result = 1;
        }
        return result;
    }


}

/*
 * Serializable group of NewsBean objects tagged with a group id and a post time; all three are
 * plain values with getters and setters, and the news list starts empty and is handed out live.
 */
package me.elrovik.dev.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuthorHomeListItemBean implements Serializable {

    private static final long serialVersionUID = -2421787563759537117L;
    private List<NewsBean> newsGroup = new ArrayList<NewsBean>();

    private long groupId;
    private long postTime;


    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }


    public List<NewsBean> getNewsGroup() {
        return newsGroup;
    }

    public void setNewsGroup(List<NewsBean> newsGroup) {
        this.newsGroup = newsGroup;
    }

    /**
     * Static accessor for the serialization id; nothing else in this class uses it.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }


}

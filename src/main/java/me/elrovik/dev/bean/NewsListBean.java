package me.elrovik.dev.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of news with their authors: a channel's headline news or one page of its news; the list
 * starts empty rather than null.
 */
public class NewsListBean implements Serializable {

    private static final long serialVersionUID = 1208875530183520667L;

    private List<NewsDetailBean> newsList = new ArrayList<NewsDetailBean>();

    public List<NewsDetailBean> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsDetailBean> newsList) {
        this.newsList = newsList;
    }

}

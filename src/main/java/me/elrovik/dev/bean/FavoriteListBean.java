/*
 * Serializable holder of NewsDetailBean entries; it starts with an empty list, the getter returns
 * the live list and the setter replaces it without copying.
 */
package me.elrovik.dev.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavoriteListBean implements Serializable {

    private static final long serialVersionUID = -7238803752254756086L;

    private List<NewsDetailBean> favoriteListItemBeans = new ArrayList<NewsDetailBean>();

    public List<NewsDetailBean> getFavoriteListItemBeans() {
        return favoriteListItemBeans;
    }

    public void setFavoriteListItemBeans(List<NewsDetailBean> favoriteListItemBeans) {
        this.favoriteListItemBeans = favoriteListItemBeans;
    }


}

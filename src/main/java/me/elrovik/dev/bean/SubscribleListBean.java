/*
 * Keeps the subscription list as SubscribleListItemBean entries and answers membership by wrapping
 * an AuthorBean in a new entry. Lookups and removal therefore go through the entry's equals, which
 * compares only the AuthorBean.
 */
package me.elrovik.dev.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubscribleListBean implements Serializable {

    private static final long serialVersionUID = 7813044411116173148L;

    private List<SubscribleListItemBean> subscribles = new ArrayList<SubscribleListItemBean>();

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public List<SubscribleListItemBean> getSubscribles() {
        return this.subscribles;
    }

    public void setSubscribles(List<SubscribleListItemBean> subscribles) {
        this.subscribles = subscribles;
    }

    public boolean isSubscribled(AuthorBean authorBean) {
        SubscribleListItemBean bean = new SubscribleListItemBean(authorBean);
        return this.subscribles.contains(bean);
    }

    public void removeSubscribled(AuthorBean authorBean) {
        SubscribleListItemBean bean = new SubscribleListItemBean(authorBean);
        this.subscribles.remove(bean);
    }

    /**
     * Both add methods insert at the front without checking for an existing equal entry, so adding
     * twice gives two entries, and removeSubscribled then removes only the first of them.
     */
    public void addSubscribled(AuthorBean authorBean) {
        SubscribleListItemBean bean = new SubscribleListItemBean(authorBean);
        this.subscribles.add(0, bean);
    }

    public void addSubscribled(SubscribleListItemBean bean) {
        this.subscribles.add(0, bean);
    }


}

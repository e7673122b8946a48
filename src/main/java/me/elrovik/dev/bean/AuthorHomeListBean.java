/*
 * Serializable holder for a list of AuthorHomeListItemBean entries; the list starts empty, the
 * getter hands out the live list and the setter replaces it without copying.
 */
package me.elrovik.dev.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuthorHomeListBean implements Serializable {

    private static final long serialVersionUID = -5640257710601762833L;
    private List<AuthorHomeListItemBean> authorHomeListItems = new ArrayList<AuthorHomeListItemBean>();

    public List<AuthorHomeListItemBean> getAuthorHomeListItems() {
        return authorHomeListItems;
    }

    public void setAuthorHomeListItems(List<AuthorHomeListItemBean> authorHomeListItems) {
        this.authorHomeListItems = authorHomeListItems;
    }


}

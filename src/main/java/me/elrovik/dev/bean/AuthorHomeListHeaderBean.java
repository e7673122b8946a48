/*
 * Carries one UpdateAuthorBean and a list of NewsBean objects, and can travel both through Java
 * serialization and in an Android Parcel. writeToParcel writes the update bean first and the typed
 * list second, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package me.elrovik.dev.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuthorHomeListHeaderBean implements Serializable, Parcelable {
    private static final long serialVersionUID = -153681431347352662L;

    public AuthorHomeListHeaderBean() {
    }

    /**
     * The field initializers below still run before this body, so newsBeans is already a list when
     * readTypedList fills it; the reads must keep the order that writeToParcel uses.
     */
    public AuthorHomeListHeaderBean(Parcel source) {
        updateAuthorBean = source.readParcelable(UpdateAuthorBean.class.getClassLoader());
        source.readTypedList(newsBeans, NewsBean.CREATOR);
    }

    private UpdateAuthorBean updateAuthorBean = new UpdateAuthorBean();
    private List<NewsBean> newsBeans = new ArrayList<NewsBean>();


    public List<NewsBean> getNewsBeans() {
        return newsBeans;
    }

    public void setNewsBeans(List<NewsBean> newsBeans) {
        this.newsBeans = newsBeans;
    }


    public UpdateAuthorBean getUpdateAuthorBean() {
        return updateAuthorBean;
    }

    public void setUpdateAuthorBean(UpdateAuthorBean updateAuthorBean) {
        this.updateAuthorBean = updateAuthorBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(updateAuthorBean, 0);
        dest.writeTypedList(newsBeans);
    }


    public static final Parcelable.Creator<AuthorHomeListHeaderBean> CREATOR = new Parcelable.Creator<AuthorHomeListHeaderBean>() {

        @Override
        public AuthorHomeListHeaderBean createFromParcel(Parcel source) {
            return new AuthorHomeListHeaderBean(source);
        }

        @Override
        public AuthorHomeListHeaderBean[] newArray(int size) {
            return new AuthorHomeListHeaderBean[size];
        }
    };

}

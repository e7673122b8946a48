/*
 * Feeds a ViewPager header with one page per news item. updateDataSet builds every page up front,
 * keeps each page view with its title, cover image and bean in newsHeaderItems, and then calls
 * notifyDataSetChanged. instantiateItem only attaches a page that is already built and returns
 * that same view as the page key, which is why isViewFromObject compares by identity. Because
 * getItemPosition answers POSITION_NONE, each refresh makes the pager drop every attached page and
 * add it again.
 */
package me.elrovik.dev.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.elrovik.dev.R;
import me.elrovik.dev.bean.NewsDetailBean;
import me.elrovik.dev.bean.NewsListBean;
import me.elrovik.dev.utils.M;
import me.elrovik.dev.utils.StaticVar;

public class CommonListHeaderPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Bean from the last updateDataSet; its list order matches the page order, so page i shows
     * item i of this list.
     */
    private NewsListBean newsListHeadBean;
    private List<ListHeaderItem> newsHeaderItems = new ArrayList<ListHeaderItem>();


    /**
     * Starts from a fresh NewsListBean rather than null.
     */
    public CommonListHeaderPagerAdapter(Context context) {
        this(context, new NewsListBean());
    }

    public CommonListHeaderPagerAdapter(Context context, NewsListBean newsListHeadBean) {
        this.newsListHeadBean = newsListHeadBean;
        // context is set before updateDataSet runs, since the loop needs it to build every page
        // view.
        this.context = context;
        updateDataSet(newsListHeadBean);
    }

    public void updateDataSet(NewsListBean newsListHeadBean) {
        this.newsListHeadBean = newsListHeadBean;
        // Old pages are dropped before rebuilding, so calling again replaces the pages instead of
        // adding to them; an empty news list leaves zero pages.
        newsHeaderItems.clear();
        for (NewsDetailBean itemBean : newsListHeadBean.getNewsList()) {
            View newsListHeaderItem = M.inflate(context, R.layout.mm_news_refresh_list_header_item);
            ListHeaderItem item = new ListHeaderItem();
            newsHeaderItems.add(item);

            item.headerView = newsListHeaderItem;
            item.newsTitle = (TextView) newsListHeaderItem.findViewById(R.id.tv_title);
            item.newsTitle.setText(itemBean.getNewsBean().getTitle());
            item.newsImg = (ImageView) newsListHeaderItem.findViewById(R.id.iv_title);
            item.itemBean = itemBean;
            // ImageLoader loads the cover into the page's image view with StaticVar.icon128 as
            // display options and the StaticVar listener, while the title text was set directly
            // above.
            ImageLoader.getInstance().displayImage(itemBean.getNewsBean().getCoverUrl(), item.newsImg,
                    StaticVar.icon128, StaticVar.largeIconImageLoadingDisplayListener);
        }
        this.notifyDataSetChanged();

    }

    public NewsDetailBean getNewsListHeadItemBean(int index) {
        // Returns null instead of throwing when the index is past the end; it reads the bean of the
        // last updateDataSet.
        return (newsListHeadBean != null && newsListHeadBean.getNewsList().size() > index) ? newsListHeadBean.getNewsList().get(index) : null;
    }

    @Override
    public int getCount() {
        return newsHeaderItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt by updateDataSet, so the attached ones are all dropped after
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // The page itself, which updateDataSet may already have dropped from the list.
        ((ViewPager) container).removeView((View) object);
    }


    @Override
    public Object instantiateItem(View container, int position) {
        // The same prebuilt view is handed out for a position each time, so destroyItem must
        // remove it before the pager adds it again; a View that already has a parent cannot be
        // added a second time.
        View view = newsHeaderItems.get(position).headerView;
        ((ViewPager) container).addView(view);
        return view;
    }

    private class ListHeaderItem {
        public TextView newsTitle;
        public ImageView newsImg;
        public View headerView;
        public NewsDetailBean itemBean;
    }


}

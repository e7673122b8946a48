/*
 * Shows one news article in a WebView held by a single-page ViewPager, with a top title bar and a
 * bottom bar for favoriting the article, subscribing to its author, opening the author page and
 * sharing. The NewsDetailBean from the intent decides the title, which bottom controls appear and
 * the URL loaded. The favorite and subscription lists are read through SaveUtil, edited in memory
 * by the click handlers and written back in onUnloadData. The WebViewClient callbacks share
 * currentUrl and the isError, isRemoved and isReload flags with the JavaScript bridge named "App".
 * Scripts injected after a page finishes call back into that bridge to reload the article or to
 * switch to its share URL. The loading dialog is shown when a load starts and hidden when the page
 * finishes or fails.
 */
package me.elrovik.dev.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.activity.BaseActivity;
import com.frame.activity.FrameApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.frame.utils.FrameConstant;
import com.mm.mid.widgets.MyWebView;

import java.util.ArrayList;

import me.elrovik.dev.R;
import me.elrovik.dev.bean.FavoriteListBean;
import me.elrovik.dev.bean.NewsDetailBean;
import me.elrovik.dev.bean.SubscribleListBean;
import me.elrovik.dev.utils.M;
import me.elrovik.dev.utils.SaveUtil;
import me.elrovik.dev.utils.StartActivity;
import me.elrovik.dev.widgets.LoadingDialog;
import me.elrovik.dev.widgets.NavBarTopTitle;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

@SuppressWarnings("deprecation")
public class NewsDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which callers put the Parcelable NewsDetailBean; the share case
     * reuses it to pass the same bean on.
     */
    public final static String KEY_NEW_DETAIL_BEAN = "NEWS_DETAIL_BEAN";
    private NavBarTopTitle navBarTopTitle;
    private ViewPager newsDetailViewPager;
    /**
     * Position of the only page in pageViews; it is set to 0 before setCurrentItem and then used
     * to find the web view inside that page.
     */
    private int index = 0;
    private MyWebView mywebView;
    private ScrollView scrollView;
    private View netErrorView;
    private Button retryBtn;
    private ArrayList<View> pageViews;
    private OnClickListener mNewsOnClickListener;
    private TextView tvFavorite;
    private TextView tvSubscribeAuthor;
    private ImageView ivFavorite;
    private ImageView ivSubscribeAuthor;
    private LinearLayout llFavorite;
    private LinearLayout llSubscribeAuthor;
    private LinearLayout llNewsShareFriends;
    private LinearLayout llNewsDetailBottomNavBar;
    private LinearLayout llAuthor;
    private LoadingDialog loadingDialog;
    private NewsDetailBean newsDetailBean;
    private FavoriteListBean favoriteListBean;
    private SubscribleListBean subscribleListBean;
    /**
     * Address of the page in the web view, updated on each navigation and finished load; refresh
     * reloads it and checkRemoved compares it with the share URL, so refresh may reload a linked
     * page rather than the article.
     */
    private String currentUrl;

    @Override
    protected void onInitVariable() {
        // May be null when the caller put no bean; each later use is either guarded or sits in a
        // click case that is attached only when the bean is non-null.
        newsDetailBean = getIntent().getParcelableExtra(KEY_NEW_DETAIL_BEAN);

        if (newsDetailBean != null) {
            String topNavBarTitle = newsDetailBean.getNewsBean().getChannelName();
            // Title order: channel name first, then discount type, then advertisement type, else
            // the app name alone; for example channel "Tech" gives APP_NAME + " | Tech" even for a
            // discount item.
            if (M.isNotEmptyString(topNavBarTitle)) {
                topNavBarTitle = FrameConstant.APP_NAME + " | " + topNavBarTitle;
            } else if (newsDetailBean.getNewsBean().isDiscountType()) {
                topNavBarTitle = FrameConstant.APP_NAME + " | " + M.getString(R.string.discount);
            } else if (newsDetailBean.getNewsBean().isAdvertisementType()) {
                topNavBarTitle = FrameConstant.APP_NAME + " | " + M.getString(R.string.spread);
            } else {
                topNavBarTitle = FrameConstant.APP_NAME;
            }
            navBarTopTitle = new NavBarTopTitle(getApplicationContext(),
                    topNavBarTitle);
        } else {
            // Without a bean the bar shows the data error text, and onInitEvent wires only its
            // back button.
            navBarTopTitle = new NavBarTopTitle(getApplicationContext(),
                    M.getString(R.string.data_error));
        }

        loadingDialog = new LoadingDialog(this);
        // Both lists live in memory while the screen is used and are edited by the click handlers;
        // they reach storage only in onUnloadData.
        favoriteListBean = SaveUtil.getMyFavorite();
        subscribleListBean = SaveUtil.getMySubscrible();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.mm_act_news_detail);
        newsDetailViewPager = (ViewPager) findViewById(R.id.vp_news_detail);
        tvFavorite = (TextView) findViewById(R.id.tv_favorite);
        tvSubscribeAuthor = (TextView) findViewById(R.id.tv_subscribe_author);
        ivFavorite = (ImageView) findViewById(R.id.iv_favorite);
        ivSubscribeAuthor = (ImageView) findViewById(R.id.iv_subscribe_author);
        llAuthor = (LinearLayout) findViewById(R.id.ll_author);

        llFavorite = (LinearLayout) findViewById(R.id.ll_favorite);
        llSubscribeAuthor = (LinearLayout) findViewById(R.id.ll_subscribe_author);
        llNewsShareFriends = (LinearLayout) findViewById(R.id.ll_news_share_friends);
        llNewsDetailBottomNavBar = (LinearLayout) findViewById(R.id.ll_news_detail_bottom_nav_bar);

        if (newsDetailBean != null) {
            // Items that are not normal news get no favorite, subscribe or author controls, so the
            // separator line is hidden with them and only sharing stays in the bottom bar.
            if (!newsDetailBean.getNewsBean().isNormalNewsType()) {
                View v_news_detail_splite_line = findViewById(R.id.v_news_detail_splite_line);
                v_news_detail_splite_line.setVisibility(View.GONE);
                llFavorite.setVisibility(View.GONE);
                llSubscribeAuthor.setVisibility(View.GONE);
                llAuthor.setVisibility(View.GONE);
            } else {
                ImageView iv_author_head = (ImageView) findViewById(R.id.iv_author_head);
                ImageLoader.getInstance().displayImage(newsDetailBean.getAuthorBean().getHeadUrl(), iv_author_head);
                TextView tv_author_name = (TextView) findViewById(R.id.tv_author_name);
                tv_author_name.setText(newsDetailBean.getAuthorBean().getName());
                // Both updates rely on favoriteListBean and subscribleListBean already having been
                // read in onInitVariable.
                updateFavoriteStatus();
                updateSubscribleStatus();
            }
        }

        navBarTopTitle.onInitView(savedInstanceState);
        FrameLayout flNavbarTop = (FrameLayout) findViewById(R.id.fl_nav_bar_top_news_detail);
        flNavbarTop.addView(navBarTopTitle.getRootView());


        // The pager holds exactly one page, the inflated main layout; the scroll view, error view
        // and web view are all looked up inside it.
        pageViews = new ArrayList<>();
        View newsDetailMain = getLayoutInflater().inflate(R.layout.mm_news_detail_main,
                null);
        pageViews.add(newsDetailMain);

        NewsDetailPagerAdapter pagerAdapter = new NewsDetailPagerAdapter();
        newsDetailViewPager.setAdapter(pagerAdapter);
        index = 0;
        newsDetailViewPager.setCurrentItem(index);

        scrollView = (ScrollView) newsDetailMain.findViewById(R.id.sv_scroll_view);
        netErrorView = newsDetailMain.findViewById(R.id.include_news_detail_errro);
        retryBtn = (Button) netErrorView.findViewById(R.id.retry);
        // Retry reloads currentUrl, the last page tried, and shows the loading dialog again.
        retryBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        mywebView = (MyWebView) pageViews.get(index).findViewById(R.id.mwv_webView);
        // 设置缓存支持
        mywebView.getSettings().setJavaScriptEnabled(true);
        mywebView.getSettings().setSupportZoom(false);
        mywebView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even an expired one,
        // and goes to the network only otherwise.
        mywebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mywebView.getSettings().setLoadsImagesAutomatically(true);
        mywebView.setHorizontalScrollBarEnabled(false);
        mywebView.setVerticalScrollBarEnabled(true);

        /**
         * 屏蔽alert
         */
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Cancelling the result and returning true means no dialog is shown and the page's
                // alert call returns at once.
                result.cancel();
                return true;
            }
        };
        WebViewClient webViewClient = new WebViewClient() {

            // Set by onReceivedError and read by the onPageFinished that follows for the same
            // load; it is reset there so the next load starts without the error state.
            private boolean isError = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                currentUrl = url;
                loadingDialog.hide();
                // A successful load shows the content and hides the error view; a failed one keeps
                // the error view that onReceivedError showed and clears history so back does not
                // return to the failed page.
                if (!isError) {
                    scrollView.setVisibility(View.VISIBLE);
                    netErrorView.setVisibility(View.GONE);

                    if (!isReload) {
                        mywebView.loadUrl("javascript:var imgs = document.getElementsByTagName('img');"
                                + "var partUrl='&tp=webp&wxfrom=5&wx_lazy=1';"
                                + "for(var i = 0; i< imgs.length;i++){"
                                + "var idx = imgs[i].getAttribute('src').indexOf('http://');"
                                + "if(idx<0){App.reload();break;}"
                                + "}");
                        // isReload is never cleared in this class, so the image scan runs after
                        // the first successful finish only; the reload it may trigger cannot start
                        // another scan and loop.
                        isReload = true;
                    }

                } else {
                    mywebView.clearHistory();

                }
                isError = false;
                // checkRemoved sets this before loading the share URL; clearing history once that
                // page finishes lets back leave the screen instead of returning to the removed
                // article.
                if (isRemoved) {
                    mywebView.clearHistory();
                    isRemoved = false;
                }

                // Pages whose URL contains "10tiao" skip the removal check; for any other page the
                // body HTML is sent to App.checkRemoved.
                if (url != null && !url.contains("10tiao")) {
                    mywebView.loadUrl("javascript:App.checkRemoved(document.body.innerHTML)");
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // onPageFinished still runs after this, and the flag makes it keep the error view
                // instead of showing the content.
                isError = true;
                loadingDialog.hide();
                netErrorView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                mywebView.clearHistory();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself; this callback only
                // records the URL, scrolls to the top and shows the dialog, which onPageFinished
                // or onReceivedError hides.
                currentUrl = url;
                scrollView.scrollTo(0, 0);
                loadingDialog.show();
                return false;


            }

        };

        // Below 4.2 a page could reach any public method of the bridge by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            mywebView.addJavascriptInterface(new WebAppInterface(NewsDetailActivity.this),
                    "App");
        // On versions below the check no "App" object is added, so the injected calls to
        // App.reload and App.checkRemoved have no bridge to reach.
        mywebView.setWebViewClient(webViewClient);
        mywebView.setWebChromeClient(webChromeClient);

        if (newsDetailBean != null) {
            // currentUrl starts as the article URL so refresh and retry have an address before any
            // page has finished.
            currentUrl = newsDetailBean.getNewsBean().getUrl();
            mywebView.loadUrl(currentUrl);
        }
        loadingDialog.show();
    }

    /**
     * Both flags are shared between the WebViewClient and the bridge: isRemoved is set by
     * checkRemoved and cleared by onPageFinished, isReload is set once by onPageFinished.
     */
    private boolean isRemoved = false;
    private boolean isReload = false;

    private void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Masks FLAG_FULLSCREEN out of the current window attributes, then also clears
     * FLAG_LAYOUT_NO_LIMITS, undoing what setFullScreen sets.
     */
    private void quitFullScreen() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void refresh() {
        mywebView.loadUrl(currentUrl);
        loadingDialog.show();
    }

    /**
     * Serves the views in pageViews directly: instantiateItem adds the list's view and returns it
     * as the page key, which is why isViewFromObject compares by identity and destroyItem removes
     * the same list entry.
     */
    class NewsDetailPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {

            // The inherited default is POSITION_UNCHANGED, so notifyDataSetChanged does not
            // rebuild existing pages.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }
    }

    /**
     * 接收Java本机交互
     */
    private class WebAppInterface {
        /**
         * The activity passed in at construction; it is used only to show toasts.
         */
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        public WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * Show a toast from the web page
         */
        @JavascriptInterface
        @SuppressWarnings("unused")
        public void showToast(String toast) {
            Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void reload() {
            // Bridge methods run on a WebView background thread, so the load is posted through the
            // application's handler; it reloads the article's own URL, not currentUrl.
            FrameApplication.getInstance().getHandler().post(new Runnable() {
                public void run() {
                    if (newsDetailBean != null) {
                        mywebView.loadUrl(newsDetailBean.getNewsBean()
                                .getUrl());
                    }
                    loadingDialog.show();
                }
            });

        }


        /**
         * 文章被删除之后跳转
         */
        @JavascriptInterface
        public void checkRemoved(String content) {

            // Parsing and check exceptions are caught and only printed, so the page's call returns
            // normally.
            try {
                Document doc = Jsoup.parse(content);
                // A match is the notice this method looks for: an element with classes
                // global_error_msg and warn directly under a div with class text_area.
                Elements aElements = doc.select("div.text_area>.global_error_msg.warn");
                if (aElements.size() > 0) {
                    if (newsDetailBean != null && M.isNotEmptyString(newsDetailBean.getNewsBean().getShareUrl())) {
                        // Comparing with currentUrl ends the redirect: if article URL A shows the
                        // notice and share URL S differs, S is loaded; if S then shows the notice
                        // too, currentUrl equals S and nothing more is loaded.
                        if (!currentUrl.equalsIgnoreCase(newsDetailBean.getNewsBean().getShareUrl())) {
                            FrameApplication.getInstance().getHandler().post(new Runnable() {
                                public void run() {
                                    // isRemoved tells the next onPageFinished to clear history, so
                                    // back does not lead to the removed page.
                                    isRemoved = true;
                                    mywebView.loadUrl(newsDetailBean.getNewsBean()
                                            .getShareUrl());
                                    loadingDialog.show();
                                }
                            });
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * This is not called on the UI thread. Post a runnable to update
         * the layout on the UI thread.
         */
        @JavascriptInterface
        public void resize(final float height) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Height arrives in CSS pixels and is scaled by display density; for example
                    // 400 at density 2.0 gives 800 px, while the width is set to the full screen
                    // width.
                    mywebView.setLayoutParams(new FrameLayout.LayoutParams(
                            NewsDetailActivity.this.getResources().getDisplayMetrics().widthPixels,
                            (int) (height * NewsDetailActivity.this.getResources().getDisplayMetrics().density)));
                }
            });
        }
    }

    @Override
    protected void onRequestData() {
    }

    @Override
    protected void onLoadData() {
        // Screens opened from here (the author's home, other news) store their own changes.
        favoriteListBean = SaveUtil.getMyFavorite();
        subscribleListBean = SaveUtil.getMySubscrible();
        // Both buttons are redrawn from the freshly read lists; each call does nothing for a
        // missing or non-normal item.
        updateFavoriteStatus();
        updateSubscribleStatus();
        try {
            // WebView.onResume is called through reflection; any failure is printed and ignored.
            mywebView.getClass().getMethod("onResume").invoke(mywebView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUnloadData() {
        try {
            // Pauses the WebView the same reflective way, before the in-memory favorite and
            // subscription edits are written back.
            mywebView.getClass().getMethod("onPause").invoke(mywebView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SaveUtil.saveMyFavorite(favoriteListBean);
        SaveUtil.saveMySubscrible(subscribleListBean);
    }


    @Override
    protected void onFinish() {
        super.onFinish();
        // dismiss, unlike hide, removes the dialog window for good as the activity ends.
        loadingDialog.dismiss();
        overridePendingTransition(R.anim.none, R.anim.right_out);
    }

    @Override
    protected void onInitEvent() {
        // All three callbacks are empty; with a single page no page change takes place.
        newsDetailViewPager.addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mNewsOnClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The intent is filled and used only by the share case.
                Intent intent = new Intent();
                switch (v.getId()) {
                    case R.id.iv_btn_back:
                        finish();
                        break;
                    case R.id.iv_btn_refresh:
                        refresh();
                        break;
                    case R.id.ll_favorite:
                        // The toggle is decided by List.contains, so by NewsDetailBean.equals; the
                        // button is redrawn after either branch.
                        if (!favoriteListBean.getFavoriteListItemBeans().contains(newsDetailBean)) {
                            doAddFavorite();
                        } else {
                            doCancelFavorite();
                        }
                        updateFavoriteStatus();
                        break;
                    case R.id.ll_subscribe_author:
                        // Subscription is tracked by the author bean rather than the article;
                        // isSubscribled picks the branch and the button is redrawn afterwards.
                        if (!subscribleListBean.isSubscribled(newsDetailBean.getAuthorBean())) {
                            doAddSubstrible();
                        } else {
                            doCancelSubstrible();
                        }
                        updateSubscribleStatus();
                        break;
                    case R.id.ll_author:
                        StartActivity.startAuthorHomeActivity(
                                NewsDetailActivity.this, newsDetailBean);
                        break;
                    case R.id.ll_news_share_friends:
                        // The bean is passed on under the same key and the share screen slides in
                        // from the bottom.
                        intent.putExtra(KEY_NEW_DETAIL_BEAN, (Parcelable) newsDetailBean);
                        startActivity(NewsShareToFriendsActivity.class, intent);
                        overridePendingTransition(R.anim.down_in, R.anim.none);
                    // The share case has no break of its own and ends by running into this one.
                    default:
                        break;
                }
            }

        };

        // When newsDetailBean is non-null this listener is replaced further down by
        // mNewsOnClickListener; otherwise a tap only calls updateFavoriteStatus, which does
        // nothing without a bean.
        llFavorite.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                updateFavoriteStatus();

            }
        });

        // Back is wired in every case; refresh and the bottom-bar actions only when there is a
        // bean to act on.
        navBarTopTitle.setBackBtnOnClickListener(mNewsOnClickListener);

        if (newsDetailBean != null) {
            navBarTopTitle.setRefreshBtnOnClickListener(mNewsOnClickListener);
            llAuthor.setOnClickListener(mNewsOnClickListener);
            llFavorite.setOnClickListener(mNewsOnClickListener);
            llNewsShareFriends.setOnClickListener(mNewsOnClickListener);
            llSubscribeAuthor.setOnClickListener(mNewsOnClickListener);
        }
    }

    /**
     * While the article is in the favorites list the button reads cancel with the pressed icon,
     * otherwise favorite; missing or non-normal items are skipped because their controls are
     * hidden.
     */
    private void updateFavoriteStatus() {
        if (newsDetailBean != null && newsDetailBean.getNewsBean().isNormalNewsType()) {
            if (favoriteListBean.getFavoriteListItemBeans().contains(newsDetailBean)) {
                tvFavorite.setText(R.string.cancel);
                ivFavorite.setBackgroundResource(R.drawable.mm_sel_favorite_pressed);
            } else {
                tvFavorite.setText(R.string.favorite);
                ivFavorite.setBackgroundResource(R.drawable.mm_sel_favorite);
            }
        }
    }

    private void updateSubscribleStatus() {
        if (newsDetailBean != null && newsDetailBean.getNewsBean().isNormalNewsType()) {
            // Same pattern as favorites: cancel with a minus icon when the author is subscribed,
            // subscribe with a plus icon otherwise.
            if (subscribleListBean.isSubscribled(newsDetailBean.getAuthorBean())) {
                tvSubscribeAuthor.setText(R.string.cancel);
                ivSubscribeAuthor.setBackgroundResource(R.drawable.mm_sel_btn_minus);
            } else {
                tvSubscribeAuthor.setText(R.string.substribe);
                ivSubscribeAuthor.setBackgroundResource(R.drawable.mm_sel_btn_add);
            }
        }
    }

    private void doAddFavorite() {
        if (newsDetailBean != null) {
            // Inserted at index 0 so the newest favorite comes first; the success toast is shown
            // even when no bean was added.
            favoriteListBean.getFavoriteListItemBeans().add(0, newsDetailBean);
        }
        Toast.makeText(this, R.string.favoriteSuccess, Toast.LENGTH_LONG).show();
    }

    private void doCancelFavorite() {
        if (newsDetailBean != null) {
            // remove returns false when the article was not in the list, and then neither the
            // toast nor the redraw happens.
            if (favoriteListBean.getFavoriteListItemBeans().remove(newsDetailBean)) {
                Toast.makeText(this, R.string.favoriteRemvoed, Toast.LENGTH_LONG).show();
                updateFavoriteStatus();
            }
        }
    }

    private void doAddSubstrible() {
        if (newsDetailBean != null) {
            subscribleListBean.addSubscribled(newsDetailBean.getAuthorBean());
        }
        Toast.makeText(this, R.string.subscribleSuccess, Toast.LENGTH_LONG).show();
    }

    private void doCancelSubstrible() {
        if (newsDetailBean != null) {
            // The removal toast is shown whether or not the author was in the list.
            subscribleListBean.removeSubscribled(newsDetailBean.getAuthorBean());
        }
        Toast.makeText(this, R.string.subscribleRemvoed, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and only falls through to the default handling when
        // no history is left; the history cleared after errors and removed-article redirects makes
        // back leave instead of revisiting those pages.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog is hidden whichever way back is handled, including when a load is still
            // running.
            loadingDialog.hide();
            if (mywebView.canGoBack()) {
                mywebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

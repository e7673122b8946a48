/*
 * Persists app data through the CacheManager singleton's file cache: news lists and their head
 * lists per type, subscriptions, favorites, splash and advert beans, and cookies. Reads fall back
 * to a new empty object when nothing is stored, instead of returning null. The add and remove
 * helpers load the whole stored list, change it, and write all of it back through the matching
 * save method. Subscriptions, favorites, splash data and cookies go through CacheManager's NoClean
 * methods, while news and advert data use the plain ones.
 */
package me.elrovik.dev.utils;

import com.frame.cache.CacheManager;
import com.frame.net.SerializableCookie;

import java.io.Serializable;
import java.util.ArrayList;

import me.elrovik.dev.bean.AdvertBean;
import me.elrovik.dev.bean.FavoriteListBean;
import me.elrovik.dev.bean.NewsDetailBean;
import me.elrovik.dev.bean.NewsListBean;
import me.elrovik.dev.bean.SplashBean;
import me.elrovik.dev.bean.SubscribleListBean;
import me.elrovik.dev.bean.SubscribleListItemBean;
import me.elrovik.dev.data.Cookies;

public class SaveUtil {

    /**
     * Embedded in the news list and head keys, so raising it makes every read use new keys and
     * entries saved under the old number are no longer found.
     */
    private static final int SAVE_NEWS_VERSION = 1;

    /** 最大保存500条news */
    private static final int MAX_SAVE_NEWS_ITEMS_NUMBER = 500;

    /** 我的收藏 */
    private static final String KEY_MY_FAVORITE_DATA = "key_my_favorite_data";
    /** 我的订阅 */
    private static final String KEY_MY_SUBSCRIBLE_DATA = "key_my_subscrible_data";

    /** news缓存 */
    private static final String KEY_NEWS_DATA = "key_news_data_";
    private static final String KEY_NEWS_HEAD_DATA = "key_news_head_data_";
    /**
     * Author keys carry no version number, only the author id.
     */
    private static final String KEY_AUTHOR_NEWS_LIST_DATA = "key_author_news_list_data_";
    private static final String KEY_AUTHOR_NEWS_LIST_HEAD_DATA = "key_author_news_list_head_data_";

    /** 启动画面 */
    private static final String KEY_SPLASH_BEAN_DATA = "KEY_SPLASH_BEAN_DATA";

    /** 广告启动 */
    private static final String KEY_ADVER_BEAN_DATA = "KEY_ADVER_BEAN_DATA";

    /** Cookie缓存: the key HttpRequest.saveCookie stores the bare cookie list under */
    private static final String KEY_COOKIE_DATA = "cookie";

    /**
     * Returns the cached head list for this type, or a new empty NewsListBean when nothing is
     * cached, so the result is never null.
     */
    public static NewsListBean getNewsListHeadBean(int type) {
        NewsListBean newsListHeadBean = (NewsListBean) CacheManager.getInstance().getFileCache(
                getNewsListHeadKey(type));
        if (newsListHeadBean == null) {
            newsListHeadBean = new NewsListBean();
        }
        return newsListHeadBean;
    }

    /**
     * 新闻首页选项缓存
     */
    public static void saveNewsListHeadBean(NewsListBean newListHeadBean, int type) {
        // A null or empty head list is not written, so an empty fetch leaves the previously cached
        // head list in place.
        if (newListHeadBean != null && newListHeadBean.getNewsList().size() > 0) {
            String key = getNewsListHeadKey(type);
            CacheManager.getInstance().putFileCache(key, newListHeadBean);
        }
    }

    /**
     * Same fallback as getNewsListHeadBean: a new empty bean when the type has no cached list.
     */
    public static NewsListBean getNewsListBean(int type) {
        NewsListBean newsListBean = (NewsListBean) CacheManager.getInstance().getFileCache(
                getNewsListKey(type));
        if (newsListBean == null) {
            newsListBean = new NewsListBean();
        }
        return newsListBean;
    }

    /**
     * 新闻列表缓存
     */
    public static void saveNewsListBean(NewsListBean newsListBean, int type) {
        if (newsListBean != null) {

            // An empty list is skipped, so it cannot overwrite an older non-empty cache entry.
            if (newsListBean.getNewsList().size() > 0) {

                String key = getNewsListKey(type);

                // Keeps only the first 500 items, e.g. 620 items become indices 0 to 499; this
                // replaces the list on the caller's bean as well as limiting what is stored.
                if (newsListBean.getNewsList().size() > MAX_SAVE_NEWS_ITEMS_NUMBER) {
                    // subList is a view backed by the original list, so it is copied into a new
                    // ArrayList before being stored.
                    newsListBean.setNewsList(new ArrayList<NewsDetailBean>(newsListBean.getNewsList().subList(0,
                            MAX_SAVE_NEWS_ITEMS_NUMBER)));
                }

                CacheManager.getInstance().putFileCache(key, newsListBean);
            }
        }
    }

    /**
     * For example, type 3 gives key_news_data_1_3 while SAVE_NEWS_VERSION is 1.
     */
    public static String getNewsListKey(int type) {
        return KEY_NEWS_DATA + SAVE_NEWS_VERSION + "_" + type;
    }

    public static String getNewsListHeadKey(int type) {
        return KEY_NEWS_HEAD_DATA + SAVE_NEWS_VERSION + "_" + type;
    }

    /**
     * For example, authorId 42 gives key_author_news_list_data_42.
     */
    public static String getAuthorNewsListKey(long authorId) {
        return KEY_AUTHOR_NEWS_LIST_DATA + authorId;
    }

    public static String getAuthorNewsListHeadKey(long authorId) {
        return KEY_AUTHOR_NEWS_LIST_HEAD_DATA + authorId;
    }

    /**
     * These wrappers choose which CacheManager method stores the object and whether a maxAge is
     * passed; the bound requires a Serializable value.
     */
    private static <T extends Serializable> void saveObjectByKey(T obj, String key) {
        CacheManager.getInstance().putFileCache(key, obj);
    }

    private static <T extends Serializable> void saveObjectByKey(T obj, String key,
            long maxAge) {
        CacheManager.getInstance().putFileCache(key, obj, maxAge);
    }

    private static <T extends Serializable> void saveObjectNoCleanByKey(T obj, String key,
            long maxAge) {
        CacheManager.getInstance().putFileCacheNoClean(key, obj, maxAge);
    }

    private static <T extends Serializable> void saveObjectNoCleanByKey(T obj, String key) {
        CacheManager.getInstance().putFileCacheNoClean(key, obj);
    }

    /**
     * The cast to T is unchecked, so no type test happens here, and a stored object of another
     * type fails only where the caller uses it as T. When nothing is stored, clazz.newInstance()
     * builds an empty object, which needs an accessible no-arg constructor; if reflection fails,
     * the stack trace is printed and null is returned.
     */
    @SuppressWarnings({
            "unchecked", "unused"
    })
    private static <T extends Serializable> T getObjectByKey(Class<T> clazz, String key) {
        Object obj = CacheManager.getInstance().getFileCache(key);
        try {
            if (obj != null) {
                obj = (T) obj;
            } else {
                obj = clazz.newInstance();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            obj = null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            obj = null;
        }

        return (T) obj;
    }

    /**
     * Same fallback rules as getObjectByKey, but it reads through getFileCacheNoClean, pairing
     * with the saveObjectNoCleanByKey writers.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Serializable> T getObjectNoCleanByKey(Class<T> clazz, String key) {
        Object obj = CacheManager.getInstance().getFileCacheNoClean(key);
        try {
            if (obj != null) {
                obj = (T) obj;
            } else {
                obj = clazz.newInstance();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            obj = null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            obj = null;
        }

        return (T) obj;
    }

    /**
     * 保存我的订阅列表
     */
    public static void saveMySubscrible(SubscribleListBean subscribleListBean) {
        // The same maxAge as for favorites and cookies.
        saveObjectNoCleanByKey(subscribleListBean, KEY_MY_SUBSCRIBLE_DATA,
                Constant.YEAR_100);
    }

    /**
     * 新增订阅列表
     */
    public static void addMySubscrible(SubscribleListItemBean subscribleListItemBean) {
        // Appends the item only if contains finds no equal entry and then writes the whole list
        // back; an equal item already present causes no save.
        SubscribleListBean mySubscrible = getMySubscrible();
        if (!mySubscrible.getSubscribles().contains(subscribleListItemBean)) {
            mySubscrible.getSubscribles().add(subscribleListItemBean);
            saveMySubscrible(mySubscrible);
        }
    }

    public static void removeMySubscrible(SubscribleListItemBean subscribleListItemBean) {
        SubscribleListBean mySubscrible = getMySubscrible();
        // remove returns true only when an equal item was present, so the list is rewritten only
        // on an actual change.
        if (mySubscrible.getSubscribles().remove(subscribleListItemBean)) {
            saveMySubscrible(mySubscrible);
        }
    }

    /**
     * 获取我的订阅列表
     */
    public static SubscribleListBean getMySubscrible() {
        return getObjectNoCleanByKey(SubscribleListBean.class, KEY_MY_SUBSCRIBLE_DATA);
    }

    /**
     * 保存我的收藏
     */
    public static void saveMyFavorite(FavoriteListBean favoriteListBean) {
        saveObjectNoCleanByKey(favoriteListBean, KEY_MY_FAVORITE_DATA,
                Constant.YEAR_100);
    }

    /**
     * 获取我的收藏列表
     */
    public static FavoriteListBean getMyFavorite() {
        return getObjectNoCleanByKey(FavoriteListBean.class, KEY_MY_FAVORITE_DATA);
    }

    /**
     * 新增我的收藏
     */
    public static void addMyFavorite(NewsDetailBean newsDetailBean) {
        FavoriteListBean myFavorite = getMyFavorite();
        if (!myFavorite.getFavoriteListItemBeans().contains(newsDetailBean)) {
            // Inserted at index 0, so the newest favorite comes first, unlike subscriptions, which
            // are appended at the end.
            myFavorite.getFavoriteListItemBeans().add(0, newsDetailBean);
            saveMyFavorite(myFavorite);
        }
    }

    public static void removeMyFavorite(NewsDetailBean newsDetailBean) {
        FavoriteListBean myFavorite = getMyFavorite();
        if (myFavorite.getFavoriteListItemBeans().remove(newsDetailBean)) {
            saveMyFavorite(myFavorite);
        }
    }

    public static void saveSplashBean(SplashBean splashBean) {
        // Stored with no maxAge, unlike the subscription, favorite and cookie entries.
        saveObjectNoCleanByKey(splashBean, KEY_SPLASH_BEAN_DATA);
    }

    public static SplashBean getSplashBean() {
        return getObjectNoCleanByKey(SplashBean.class, KEY_SPLASH_BEAN_DATA);
    }

    public static void saveAdvertBean(AdvertBean advertBean) {
        // The advert bean uses the plain cache methods, not the NoClean ones used for the splash
        // bean.
        saveObjectByKey(advertBean, KEY_ADVER_BEAN_DATA);
    }

    public static AdvertBean getAdvertBean() {
        return getObjectByKey(AdvertBean.class, KEY_ADVER_BEAN_DATA);
    }

    @SuppressWarnings("unchecked")
    public static Cookies getCookies() {
        // 此数据将保留
        Cookies cookies = new Cookies();
        // Requesting ArrayList.class means an empty ArrayList is set when no cookies are stored;
        // the element type is not checked, hence the unchecked suppression.
        cookies.setCookies(getObjectNoCleanByKey(ArrayList.class, KEY_COOKIE_DATA));
        return cookies;
    }

    /**
     * Copies the cookie list into a new ArrayList of SerializableCookie so the stored value is a
     * Serializable ArrayList, matching the ArrayList type getCookies reads back.
     */
    public static void saveCookies(Cookies cookies) {
        // 存储起来
        saveObjectNoCleanByKey(new ArrayList<SerializableCookie>(cookies.getCookies()), KEY_COOKIE_DATA, Constant.YEAR_100);
    }

}

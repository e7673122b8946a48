/*
 * Splash screen that sets up Baidu mobile statistics, clears caches on a first launch and counts
 * launches before showing a saved advert and starting the home screen. onRequestData asks two
 * endpoints for a fresh SplashBean, posts advRunnable after one second (at once in debug builds)
 * and records startTime. The runnable shows the advert image when the current time is inside the
 * advert's window. Every image outcome, or the lack of an advert, leads to goToHome, which waits
 * on a worker thread until startTime plus MAX_SHOW_TIME. The static splashBean is shared with the
 * static callback, which replaces it with each response, switches hosts and saves it.
 */
package me.elrovik.dev.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.frame.activity.BaseActivity;
import com.frame.activity.FrameApplication;
import com.frame.cache.CacheManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.frame.net.BaseRequest;
import com.frame.net.RequestCallback;
import com.frame.utils.FrameConstant;
import com.frame.utils.LogWriter;

import java.util.Date;

import me.elrovik.dev.R;
import me.elrovik.dev.bean.SplashBean;
import me.elrovik.dev.data.Cookies;
import me.elrovik.dev.service.RemoteService;
import me.elrovik.dev.utils.M;
import me.elrovik.dev.utils.PrefsConstant;
import me.elrovik.dev.utils.SaveUtil;
import me.elrovik.dev.utils.StartActivity;

public class SplashActivity extends BaseActivity {

    /**
     * Time in milliseconds from startTime until the home screen opens; four more seconds are added
     * when an advert image starts loading.
     */
    private static final int MAX_SHOW_TIME = 4000;// 4s
    private static SplashBean splashBean;
    public static final String START_TIMES = "START_TIMES";
    /**
     * A static nested class, so it holds no reference to this activity; one instance serves both
     * splash requests.
     */
    private static SplashRequestCallback splashRequestCallback = new SplashRequestCallback();

    private Handler welcomeHandler = null;
    private Runnable advRunnable = null;
    private long startTime;

    private ImageView iv_advert;

    @Override
    protected void onInitVariable() {
        String key = M.getMetaValue(this, "BaiduMobAd_STAT_ID");
        String channel = M.getMetaValue(this, "BaiduMobAd_CHANNEL");
        StatService.setAppKey(key);
        StatService.setAppChannel(getApplicationContext(), channel, true);
        StatService.setSessionTimeOut(30);
        StatService.setOn(this, 1);
        StatService.setLogSenderDelayed(10);
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false); // 以每1次为一发存入本地，在应用开启时发送

        int vName = FrameApplication.getInstance().getPrefsManager().getInt(FrameConstant.VERSION_NAME);
        // 判断新旧版本
        if (vName == 0) {// 如果没有存储，表明是新版本
            CacheManager.getInstance().cleanNormalCache();// 清缓存
            CacheManager.getInstance().cleanMemoryCache();
            FrameApplication.getInstance().getPrefsManager().putInt(FrameConstant.VERSION_NAME, 1);// 重新记录版本号
            FrameApplication.getInstance().getPrefsManager().putBoolean(PrefsConstant.BOOLEAN_FIRST_ENTER_APP_NEW_VERSION, true);
        }
        splashBean = SaveUtil.getSplashBean();
        // Reads the stored count and saves it plus one, so a stored 3 becomes 4 on this launch.
        int times = FrameApplication.getInstance().getPrefsManager().getInt(START_TIMES);
        FrameApplication.getInstance().getPrefsManager().putInt(START_TIMES, ++times);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.mm_act_splash);
        iv_advert = (ImageView) findViewById(R.id.iv_advert);
    }

    @Override
    protected void onInitEvent() {
        // Both this handler and advRunnable must exist before onRequestData posts the runnable.
        welcomeHandler = new Handler();
        TelephonyManager telmgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String deviceID = telmgr.getDeviceId();
        boolean isEmulator = "000000000000000".equalsIgnoreCase(deviceID);
        // When the device ID equals that literal, advRunnable is built only if LogWriter.isDebug
        // is set; otherwise it stays null.
        if (isEmulator) {
            if (LogWriter.isDebug) {
                advRunnable = new Runnable() {

                    @Override
                    public void run() {
                        loadAndShowLastSavedAdvertPhoto();
                    }
                };
            }
        } else {
            advRunnable = new Runnable() {

                @Override
                public void run() {
                    loadAndShowLastSavedAdvertPhoto();
                }
            };
        }
    }

    @Override
    protected void onRequestData() {
        RemoteService.getInstance().getSplashBean(splashRequestCallback, FrameConstant.SCREEN_WIDTH, FrameConstant.SCREEN_HEIGHT);
        // Both requests report to the same callback, so the response handled last is the one kept
        // and saved.
        RemoteService.getInstance().getSplashBeanBackup(splashRequestCallback, FrameConstant.SCREEN_WIDTH, FrameConstant.SCREEN_HEIGHT);
        if (!FrameConstant.IS_DEBUG)
            welcomeHandler.postDelayed(advRunnable, 1000);// 界面最短滞留1秒
        else
            welcomeHandler.postDelayed(advRunnable, 0);
        // Recorded after the post and used as the base for goToHome's wait.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onLoadData() {
        // 设置cookie
        Cookies cookies = SaveUtil.getCookies();
        // Cookies are handed to BaseRequest only when at least one was saved.
        if (cookies.getCookies().size() > 0)
            BaseRequest.setCookieList(cookies.getCookies());
    }

    private void goToHome() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Sleeps only for what is left of the window. With startTime 10000 and a current
                // time of 11200, it waits 10000 + 4000 - 11200 = 2800 ms; debug builds skip the
                // wait. The home activity is started from this worker thread.
                if (!FrameConstant.IS_DEBUG)
                    M.sleep(startTime + MAX_SHOW_TIME - System.currentTimeMillis());
                StartActivity.startHomeActivityFromSplashActivity(SplashActivity.this);
            }
        }).start();
    }


    @Override
    protected void onUnloadData() {
    }

    private void loadAndShowLastSavedAdvertPhoto() {
        Date date = new Date();
        long nowTime = date.getTime();
        // Both bounds are inclusive; outside the window the home screen follows without showing an
        // image.
        if (splashBean.getAdvertBean().getStartTime() <= nowTime && nowTime <= splashBean.getAdvertBean().getEndTime()) {
            imageLoader.displayImage(splashBean.getAdvertBean().getAdvertImgUrl(), iv_advert, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Moves the deadline back, so goToHome waits until startTime plus eight
                    // seconds instead of four.
                    startTime += MAX_SHOW_TIME;
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    goToHome();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    goToHome();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    goToHome();
                }
            });
        } else {
            goToHome();
        }
    }

    @Override
    protected void onDestroy() {
        // A start not yet shown goes with the screen.
        welcomeHandler.removeCallbacks(advRunnable);
        super.onDestroy();
    }

    private static class SplashRequestCallback implements RequestCallback {
        @Override
        public void onFail(Exception e) {
            e.printStackTrace();
        }

        @Override
        public synchronized void onSuccess(Object response) {
            // Only an exact SplashBean class is handled, and other responses are ignored. The
            // method is synchronized on the one shared callback, so two responses are processed
            // one at a time.
            if (response.getClass() == SplashBean.class) {
                splashBean = (SplashBean) response;
                // The API host is replaced only when the response gives a non-empty host that
                // differs from the default literal; the next check does the same for the page
                // host.
                if (M.isNotEmptyString(splashBean.getApiHost()) && !"http://www.app-host.example".equalsIgnoreCase(splashBean.getApiHost())) {
                    // 如果后台有推送域名，就替换掉默认的域名
                    FrameConstant.IS_REPLACE_API_HOST = true;
                    FrameConstant.NEW_API_HOST = splashBean.getApiHost();
                }
                if (M.isNotEmptyString(splashBean.getHost()) && !"http://www.app-host.example".equalsIgnoreCase(splashBean.getHost())) {
                    // 如果后台有推送域名，就替换掉默认的域名
                    FrameConstant.IS_REPLACE_HOST = true;
                    FrameConstant.NEW_HOST = splashBean.getHost();
                }
                // This check compares against the current IMAGE_URL, so a later response with the
                // same agent URL leaves it unchanged.
                if (M.isNotEmptyString(splashBean.getImageAgentUrl()) && !FrameConstant.IMAGE_URL.equalsIgnoreCase(splashBean.getImageAgentUrl())) {
                    // 需要使用图片代理
                    FrameConstant.IS_USE_IMAGE_AGENT = true;
                    FrameConstant.IMAGE_URL = splashBean.getImageAgentUrl();
                }
                // Saved through SaveUtil, whose getSplashBean is read in onInitVariable on the
                // next launch.
                SaveUtil.saveSplashBean(splashBean);
            }
        }
    }
}

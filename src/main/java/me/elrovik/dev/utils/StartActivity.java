/*
 * Collects the app's screen transitions and system intents as static helpers. In-app screens open
 * through BaseActivity.startActivity with a target class, optionally with an Intent carrying
 * Parcelable beans, and the detail and author screens then slide in with the right_in animation.
 * The splash and guide helpers finish the caller after starting the next screen, so Back does not
 * return to it. The remaining helpers hand implicit intents to the system for settings, SMS, the
 * market and text sharing.
 */
package me.elrovik.dev.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.frame.activity.BaseActivity;

import me.elrovik.dev.R;
import me.elrovik.dev.activity.AuthorHomeActivity;
import me.elrovik.dev.activity.GuideActivity;
import me.elrovik.dev.activity.HomeActivity;
import me.elrovik.dev.activity.NewsDetailActivity;
import me.elrovik.dev.activity.ShareByWebActivity;
import me.elrovik.dev.activity.SplashActivity;
import me.elrovik.dev.bean.AuthorBean;
import me.elrovik.dev.bean.NewsDetailBean;

public class StartActivity {

    private StartActivity() {
    }

    public static void startNewsDetailActivity(BaseActivity context, NewsDetailBean newsDetailBean) {
        Intent intent = new Intent();
        // The bean is cast to Parcelable to select that putExtra overload; a bean that does not
        // implement Parcelable throws ClassCastException here.
        intent.putExtra(NewsDetailActivity.KEY_NEW_DETAIL_BEAN, (Parcelable) newsDetailBean);
        context.startActivity(NewsDetailActivity.class, intent);
        // Called right after startActivity so that it overrides the transition of the activity
        // just started.
        context.overridePendingTransition(R.anim.right_in, R.anim.none);
    }

    public static void startAuthorHomeActivity(BaseActivity context, NewsDetailBean newsDetailBean) {
        // Delegates with the news item's author bean.
        startAuthorHomeActivity(context, newsDetailBean.getAuthorBean());
    }

    public static void startAuthorHomeActivity(BaseActivity context, AuthorBean authorBean) {
        Intent intent = new Intent();
        intent.putExtra(AuthorHomeActivity.KEY_AUTHOR_BEAN, (Parcelable) authorBean);
        context.startActivity(AuthorHomeActivity.class, intent);
        context.overridePendingTransition(R.anim.right_in, R.anim.none);
    }

    public static void startHomeActivityFromSplashActivity(SplashActivity context) {
        context.startActivity(HomeActivity.class);
        context.finish();
    }

    public static void startHomeActivityFromGuideActivity(GuideActivity context) {
        context.startActivity(HomeActivity.class);
        context.finish();
    }

    public static void startGuideActivity(SplashActivity context) {
        context.startActivity(GuideActivity.class);
        context.finish();
    }

    public static void startWirelessSettings(BaseActivity context) {
        Intent intent = new Intent();
        // The NEW_TASK flag is set, and the action opens the general ACTION_SETTINGS screen rather
        // than a wireless-specific one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.provider.Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * 通过短信来分享
     */
    public static void startSms(BaseActivity context, String content) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The sms_body extra carries the text to prefill in the message.
        intent.putExtra("sms_body", content);
        intent.setType("vnd.android-dir/mms-sms");
        context.startActivity(intent);
    }

    /**
     * 启动腾讯微博网页分享
     */
    public static void startShareByWebActivity(BaseActivity context, String url) {
        // 启动腾讯微博分享
        Intent intent = new Intent();
        // The share page opens without requiring login and takes its title from the
        // share_to_tencent_weibo string.
        intent.putExtra(ShareByWebActivity.KEY_NEEDLOGIN, false);
        intent.putExtra(ShareByWebActivity.KEY_WEBVIEW_TITLE_NAME,
                M.getString(R.string.share_to_tencent_weibo));
        intent.putExtra(ShareByWebActivity.KEY_URL, url);
        context.startActivity(ShareByWebActivity.class, intent);
    }

    /**
     * 在Google Play中顯示自己的APP
     */
    public static void startMarcketPlay(BaseActivity context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    /**
     * 分享
     */
    public static void startShareApp(BaseActivity context, String shareText) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        context.startActivity(sendIntent);
    }

}

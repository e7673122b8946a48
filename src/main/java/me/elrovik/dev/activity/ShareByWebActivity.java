/*
 * Shows a web page passed in through the intent inside a WebView, under a title bar chosen from
 * the intent's title extra. onInitView shows the progress bar and starts a thread that waits one
 * second. The thread then posts message 2 to mHandler when the login flag is set, or message 1
 * otherwise. Both messages turn on JavaScript, zoom and no-cache loading; message 2 loads the URL
 * at once, while message 1 loads it through GetData. DownLoadWebViewClient keeps links in the view
 * and posts message 0 after each page to hide the progress bar.
 */
package me.elrovik.dev.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.frame.activity.BaseActivity;
import com.frame.utils.LogWriter;

import me.elrovik.dev.R;
import me.elrovik.dev.utils.M;

@SuppressLint("Override")
public class ShareByWebActivity extends BaseActivity {

    /**
     * Intent extra keys; callers must put the URL, login flag and title under these exact strings,
     * since onInitVariable reads them back.
     */
    public static final String KEY_WEBVIEW_TITLE_NAME = "KEY_WEBVIEW_TITLE_NAME";
    public static final String KEY_URL = "KYE_URL";
    public static final String KEY_NEEDLOGIN = "KYE_NEEDLOGIN";

    /**
     * 用来显示网页内容的组建
     */
    private WebView contentView = null;

    private TextView tv_title;
    private ImageView logo;
    private String url = "";
    private String title;
    private boolean login;

    /**
     * Created without a Looper argument while the activity is being built, so it binds to the main
     * thread's looper and the WebView calls below run on the UI thread even when the worker thread
     * posts the message.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case 1:
                    contentView.setWebViewClient(new DownLoadWebViewClient());
                    contentView.getSettings().setJavaScriptEnabled(true);
                    contentView.getSettings().setSupportZoom(true);
                    contentView.getSettings().setBuiltInZoomControls(true);
                    contentView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    new GetData().execute();
                    break;
                case 2:
                    contentView.setWebViewClient(new DownLoadWebViewClient());
                    contentView.getSettings().setJavaScriptEnabled(true);
                    contentView.getSettings().setSupportZoom(true);
                    contentView.getSettings().setBuiltInZoomControls(true);
                    contentView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    contentView.loadUrl(url);
                    break;
            }
        }
    };
    private ProgressBar mProgressBar;

    /**
     * Its doInBackground does nothing and returns null, so onPreExecute and onPostExecute run back
     * to back on the UI thread: the progress bar is shown first, then the URL is loaded.
     */
    private class GetData extends AsyncTask<Object, Object, Object> {

        public GetData() {
        }

        @Override
        protected void onPostExecute(Object result) {
            contentView.loadUrl(url);
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            return null;
        }

    }

    @Override
    protected void onInitVariable() {
        url = getIntent().getStringExtra(KEY_URL);
        // Defaults to false when the extra is absent, which selects message 1 and the GetData
        // path.
        login = getIntent().getBooleanExtra(KEY_NEEDLOGIN, false);
        title = getIntent().getStringExtra(KEY_WEBVIEW_TITLE_NAME);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_share_weibo);
        contentView = (WebView) findViewById(R.id.wv_share_content);
        // The initial scale is a percentage, so pages open at 60 percent.
        contentView.setInitialScale(60);
        tv_title = (TextView) findViewById(R.id.share_weibo_tv_title);
        logo = (ImageView) findViewById(R.id.img_logo);
        M.changeWebViewUA(contentView);
        // A null or empty title shows the fixed text, and a title equal to the app name hides the
        // text and shows the logo instead. Any other title is shown as text with the logo hidden.
        if (title == null || "".equals(title)) {
            tv_title.setText("分享");
        } else {
            if (title.equals(getString(R.string.app_name))) {
                logo.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.GONE);
            } else {
                logo.setVisibility(View.GONE);
                tv_title.setText(title);
                tv_title.setVisibility(View.VISIBLE);
            }
        }
        // Assigned before the worker thread below is started, so it is set by the time any message
        // reaches the handler.
        mProgressBar = (ProgressBar) findViewById(R.id.pb_list);
        mProgressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                if (login) {
                    mHandler.sendEmptyMessage(2);
                } else
                    mHandler.sendEmptyMessage(1);
            }
        }).start();

    }

    @Override
    protected void onInitEvent() {
    }

    @Override
    protected void onRequestData() {
    }

    @Override
    protected void onLoadData() {
    }
    @Override
    protected void onUnloadData() {
    }

    public class DownLoadWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogWriter.e("跳转url--->" + url);
            // Returning false leaves these two URL patterns to the WebView's own loading. Every
            // other URL is loaded explicitly into this view and reported as handled.
            if (url.contains("&a=jump&") || url.contains("check_sig?")) {
                return false;
            }
            view.loadUrl(url); // 强制所有的链接都从此WebView中打开
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Cache and back history are dropped after every finished page, so no earlier page
            // stays in this view's back history.
            view.clearCache(true);
            view.clearHistory();
            mHandler.sendEmptyMessage(0);
        }
    }

}

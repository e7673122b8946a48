/*
 * Builds a three-item share grid for the current news and turns a tap into an SMS, a Tencent Weibo
 * web share page or the system share sheet. onInitVariable reads the NewsDetailBean extra and
 * composes one text, the title, a space and the link. It stores that text three times in a
 * ShareBean. onInitView fills the GridView through a SimpleAdapter. onInitEvent maps grid
 * positions to StartActivity calls and closes the panel after each choice.
 */
package me.elrovik.dev.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.frame.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elrovik.dev.R;
import me.elrovik.dev.bean.NewsBean;
import me.elrovik.dev.bean.NewsDetailBean;
import me.elrovik.dev.bean.ShareBean;
import me.elrovik.dev.utils.M;
import me.elrovik.dev.utils.StartActivity;

/**
 * Share panel over the news page: SMS, Tencent Weibo through its web share page, or the system
 * share sheet. Cancel or a tap on the mask closes it.
 */
public class NewsShareToFriendsActivity extends BaseActivity {

    /**
     * The encoded share text is appended straight after title=, so this constant must keep ending
     * with that parameter.
     */
    private static final String TENCENT_WEIBO_SHARE_URL = "http://share.v.t.qq.com/index.php?c=share&a=index&title=";
    /**
     * Indexed in step with the labels array in onInitView. Icon i goes with label i and grid
     * position i, so reordering one means reordering the other and the switch in onItemClick.
     */
    private static final int[] ICONS = {R.drawable.mm_sel_share_message, R.drawable.mm_sel_share_tencent_weibo,
            R.drawable.share_normal};
    private ShareBean shareBean;
    private GridView gvShareToFriends;

    @Override
    protected void onInitVariable() {
        // Assumes the starting screen put the bean under NewsDetailActivity.KEY_NEW_DETAIL_BEAN.
        // Without it the extra is null and the next line throws NullPointerException.
        NewsDetailBean newsDetailBean = getIntent().getParcelableExtra(NewsDetailActivity.KEY_NEW_DETAIL_BEAN);
        NewsBean newsBean = newsDetailBean.getNewsBean();
        // The share link, or the page itself when the news has none.
        String url = M.isNotEmptyString(newsBean.getShareUrl()) ? newsBean.getShareUrl() : newsBean.getUrl();
        // Example: title Hello and link L give "Hello L".
        String content = newsBean.getTitle() + " " + url;
        shareBean = new ShareBean();
        shareBean.setSmsContent(content);
        shareBean.setQqWeiboContent(content);
        shareBean.setAndroidEmailContent(content);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.mm_act_share_to_friends);
        gvShareToFriends = (GridView) findViewById(R.id.gv_share_to_friends);
        // The first label is a literal and the others come from resources. The loop runs over this
        // array's length, so ICONS must have at least as many entries.
        String[] labels = {"短信", getString(R.string.share_to_tencent_weibo), getString(R.string.share)};
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < labels.length; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("icon", ICONS[i]);
            item.put("label", labels[i]);
            items.add(item);
        }
        // The keys icon and label bind, in order, to the item layout's image and text views.
        // SimpleAdapter treats the Integer icon value as an image resource id.
        gvShareToFriends.setAdapter(new SimpleAdapter(this, items, R.layout.mm_share_to_friends_item,
                new String[]{"icon", "label"}, new int[]{R.id.iv_share_to_friends, R.id.tv_share_to_friends}));
    }

    @Override
    protected void onInitEvent() {
        // Mask and cancel share this listener, which applies the none and down_out animations on
        // the way out.
        OnClickListener closeListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.none, R.anim.down_out);
            }
        };
        findViewById(R.id.iv_mask).setOnClickListener(closeListener);
        findViewById(R.id.ll_share_to_friends_cancel).setOnClickListener(closeListener);
        gvShareToFriends.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is SMS and 1 the Weibo page; any other position opens the system
                // share sheet.
                switch (position) {
                    case 0:
                        StartActivity.startSms(NewsShareToFriendsActivity.this, shareBean.getSmsContent());
                        break;
                    case 1:
                        StartActivity.startShareByWebActivity(NewsShareToFriendsActivity.this,
                                TENCENT_WEIBO_SHARE_URL + Uri.encode(shareBean.getQqWeiboContent()));
                        break;
                    default:
                        StartActivity.startShareApp(NewsShareToFriendsActivity.this, shareBean.getAndroidEmailContent());
                        break;
                }
                // A share choice closes the panel here without the down_out exit animation that
                // the cancel path uses.
                finish();
            }
        });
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
}

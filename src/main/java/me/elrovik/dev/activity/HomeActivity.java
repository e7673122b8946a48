/*
 * Hosts a news page and a love page that a bottom navigation bar switches between, forwarding each
 * BaseActivity lifecycle hook (variables, view, events, request, load, unload) to the pages in
 * turn. The love page is created only when the user first selects it, so the hooks that touch it
 * skip it while it is null. When data is requested, saved splash data can trigger an update dialog
 * whose download callback saves and installs an APK; if no update dialog is shown, a market-rating
 * prompt may appear instead. Leaving the app needs two back presses within two seconds.
 */
package me.elrovik.dev.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.frame.activity.BaseActivity;
import com.frame.activity.FrameApplication;
import com.frame.net.RequestCallback;
import com.frame.utils.FrameConstant;
import com.frame.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import me.elrovik.dev.R;
import me.elrovik.dev.bean.SplashBean;
import me.elrovik.dev.service.RemoteService;
import me.elrovik.dev.utils.M;
import me.elrovik.dev.utils.SaveUtil;
import me.elrovik.dev.utils.StartActivity;
import me.elrovik.dev.widgets.LoveHomePage;
import me.elrovik.dev.widgets.NavBarBottomHome;
import me.elrovik.dev.widgets.NewsHomePage;
import me.elrovik.dev.widgets.TipsDlg;

public class HomeActivity extends BaseActivity {

	/**
	 * Preference key that, once true, stops the rating prompt from being offered again.
	 */
	private static final String IS_MARCKET_SCORED = "IS_MARCKET_SCORED";
	/**
	 * Minimum value of the stored start count (SplashActivity.START_TIMES) before the rating
	 * prompt is offered.
	 */
	private static final int OPEN_MARCKET_PLAY_TIMES = 20;

	private NavBarNotifySelectedItemListener navBarNotifySelectedItemListener;

	private NewsHomePage newsHomePage;
	private LoveHomePage loveHomePage;
	private NavBarBottomHome navBarBottomHome;

	private View newsHome;
	private View loveHome;
	private View navbarBtnHome;

	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;
	private SplashBean splashBean;
	private RequestCallback appUpdateRequestCallback;
	private TipsDlg updateDlg;
	private TipsDlg marcketScoreDlg;
	/**
	 * Kept so that initLoveHomePage can pass it to the love page when that page is created later,
	 * outside onInitView.
	 */
	private Bundle savedInstanceState;
	private ViewGroup navBarbottomViewGroup;

	@Override
	protected void onInitVariable() {
		newsHomePage = new NewsHomePage(this);
		newsHomePage.onInitVariable();

		// The bar starts with the home item selected.
		navBarBottomHome = new NavBarBottomHome(this, NavBarBottomHome.NAV_SELECTED_HOME);
		navBarBottomHome.onInitVariable();

		// loveHomePage is assigned only in initLoveHomePage, so this is skipped until the love tab
		// has been chosen.
		if (loveHomePage != null && navBarBottomHome.isSelectedLove()) {
			loveHomePage.onInitVariable();
		}

		navBarNotifySelectedItemListener = new NavBarNotifySelectedItemListener();
		splashBean = SaveUtil.getSplashBean();
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		this.savedInstanceState = savedInstanceState;
		this.setContentView(R.layout.mm_act_home);

		newsHome = findViewById(R.id.include_news_home);
		loveHome = findViewById(R.id.include_love_home);
		navbarBtnHome = findViewById(R.id.include_home_nav_bar_bottom);

		newsHomePage.setRootView(newsHome);
		newsHomePage.onInitView(savedInstanceState);

		navBarBottomHome.setRootView(navbarBtnHome);
		navBarBottomHome.onInitView(savedInstanceState);

		if (loveHomePage != null && navBarBottomHome.isSelectedLove()) {
			loveHomePage.onInitView(savedInstanceState);
		}
	}

	@Override
	protected void onInitEvent() {
		newsHomePage.onInitEvent();

		navBarBottomHome.onInitEvent();
		navBarBottomHome.setNotifySelectedItemListener(navBarNotifySelectedItemListener);

		if (loveHomePage != null && navBarBottomHome.isSelectedLove()) {
			loveHomePage.onInitEvent();
		}

		// Receives the result of RemoteService.getApk. Only a ByteArrayOutputStream result is
		// acted on: it is saved with M.saveApkFile and installed, or a failure toast is shown if
		// no file comes back. On failure the OK button is re-enabled, because a forced-update
		// dialog disables it while downloading.
		appUpdateRequestCallback = new RequestCallback() {

			@Override
			public void onSuccess(Object result) {
				if (result.getClass() == ByteArrayOutputStream.class) {
					File apkFile = M.saveApkFile((ByteArrayOutputStream) result);
					if (apkFile != null) {
						Utils.installApk(getApplicationContext(), apkFile);
					} else {
						Toast.makeText(getApplicationContext(), R.string.download_apk_failed, Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onFail(Exception e) {
				Toast.makeText(getApplicationContext(), R.string.download_apk_failed, Toast.LENGTH_LONG).show();
				updateDlg.setBtnOkEnable();
			}
		};
	}

	@Override
	protected void onRequestData() {
		newsHomePage.onRequestData();

		if (navBarBottomHome.isSelectedHome()) {
			navBarBottomHome.onRequestData();
		} else if (loveHomePage != null && navBarBottomHome.isSelectedLove()) {
			loveHomePage.onRequestData();
		}

		// The update dialog takes priority. Only when none is shown is rating checked, e.g. not
		// yet scored and a start count of 20 or more opens the prompt.
		if (!updateApp()) {// 如果没有立即更新时
			boolean isScored = FrameApplication.getInstance().getPrefsManager().getBoolean(IS_MARCKET_SCORED);
			if (!isScored && FrameApplication.getInstance().getPrefsManager().getInt(SplashActivity.START_TIMES) >= OPEN_MARCKET_PLAY_TIMES) {
				openMarcketScoreDlg();
			}
		}
	}

	@Override
	protected void onLoadData() {
		navBarBottomHome.onLoadData();
		if (navBarBottomHome.isSelectedHome()) {
			newsHomePage.onLoadData();
		} else if (loveHomePage != null && navBarBottomHome.isSelectedLove()) {
			loveHomePage.onLoadData();
		}
	}

	@Override
	protected void onUnloadData() {
		navBarBottomHome.onUnloadData();
		newsHomePage.onUnloadData();

		if (loveHomePage != null) {
			loveHomePage.onUnloadData();
		}
	}

	@Override
	protected void onFinish() {
		super.onFinish();
	}

	/**
	 * Builds the love page once, running its init steps in the same order as the activity's own
	 * hooks. Its data is reloaded on every selection.
	 */
	private void initLoveHomePage() {
		if (loveHomePage == null) {
			loveHomePage = new LoveHomePage(this);
			loveHomePage.setRooView(loveHome);
			loveHomePage.onInitVariable();
			loveHomePage.onInitView(savedInstanceState);
			loveHomePage.onInitEvent();
		}
		loveHomePage.onLoadData();
	}

	/**
	 * Shows the view for the chosen item and hides the other one; any other item value changes
	 * nothing.
	 */
	private class NavBarNotifySelectedItemListener implements NavBarBottomHome.NotifySelectedItemListener {

		@Override
		public void notifySelectedItem(byte selectedItem) {
			if (selectedItem == NavBarBottomHome.NAV_SELECTED_HOME) {
				newsHome.setVisibility(View.VISIBLE);
				loveHome.setVisibility(View.GONE);
			} else if (selectedItem == NavBarBottomHome.NAV_SELECTED_LOVE) {
				initLoveHomePage();
				loveHome.setVisibility(View.VISIBLE);
				newsHome.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsume = false;

		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Example: a press at 10000 ms shows the hint and stores 10000. A second press at
			// 11500 ms is 1500 ms later, which is not over 2000, so the app exits. A press at
			// 12500 ms would show the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				String text = M.getString(R.string.tapTwiceToExit) + FrameConstant.APP_NAME;
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				exitApp();
			}
			isConsume = true;
		} else {
			isConsume = super.onKeyDown(keyCode, event);
		}

		return isConsume;
	}

	// 如果有新版本就提示更新
	private boolean updateApp() {
		boolean isShowDlg = false;

		// Needs a server version code above FrameConstant.VERSION_CODE and a non-empty update URL.
		// Update type 1 gives OK and Cancel, and type 2 gives a non-cancelable OK-only dialog. Any
		// other type returns false without showing a dialog.
		if (splashBean.getVersionCode() > FrameConstant.VERSION_CODE && !M.isEmptyString(splashBean.getUpdateUrl())) {
			if (splashBean.getUpdateType() == 1) {// 升级
				updateDlg = new TipsDlg(this, TipsDlg.TYPE_OK_CANCEL);
			} else if (splashBean.getUpdateType() == 2) {// 强制升级
				updateDlg = new TipsDlg(this, TipsDlg.TYPE_OK);
				updateDlg.setCancelable(false);
			} else {
				return isShowDlg;
			}

			isShowDlg = true;
			updateDlg.show();
			updateDlg.setTitle(R.string.new_version);
			updateDlg.setText(splashBean.getUpdateLog());
			updateDlg.setBtnCancelText(R.string.update_app_btn_cancel);
			updateDlg.setBtnOkText(R.string.update_app_btn_ok);
			updateDlg.setBtnOkEnable();

			updateDlg.setBtnCancelListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					updateDlg.dismiss();
				}
			});

			updateDlg.setBtnOKListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RemoteService.getInstance().getApk(appUpdateRequestCallback, splashBean.getUpdateUrl());
					Toast.makeText(getApplicationContext(), R.string.download_tips, Toast.LENGTH_SHORT).show();
					// An optional update closes the dialog. A forced one stays open with OK
					// disabled until onFail re-enables it.
					if (updateDlg.getType() != TipsDlg.TYPE_OK) {
						updateDlg.dismiss();
					} else {
						updateDlg.setBtnOkDisable();
					}
				}
			});
		}
		return isShowDlg;
	}

	/**
	 * Either button stores IS_MARCKET_SCORED as true, so the prompt is not offered on later
	 * requests. Dismissing the dialog any other way leaves the flag unset.
	 */
	private void openMarcketScoreDlg() {
		marcketScoreDlg = new TipsDlg(this, TipsDlg.TYPE_OK_CANCEL);
		marcketScoreDlg.show();
		marcketScoreDlg.setTitle(R.string.go_marcket_play_title);
		marcketScoreDlg.setText(R.string.go_marcket_play_content);
		marcketScoreDlg.setBtnCancelText(R.string.go_marcket_play_btn_cancel);
		marcketScoreDlg.setBtnOkText(R.string.go_marcket_play_btn_ok);

		marcketScoreDlg.setBtnCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				marcketScoreDlg.dismiss();
				FrameApplication.getInstance().getPrefsManager().putBoolean(IS_MARCKET_SCORED, true);
			}
		});

		marcketScoreDlg.setBtnOKListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StartActivity.startMarcketPlay(HomeActivity.this);// 去市场评分
				FrameApplication.getInstance().getPrefsManager().putBoolean(IS_MARCKET_SCORED, true);
				marcketScoreDlg.dismiss();
			}
		});
	}
}

/*
 * Covers the dialogs HomeActivity may show on start, and its back key. The update tests store a
 * splash record holding a version code, an update type and a package URL through SaveUtil before
 * building the screen, then inspect the TipsDlg that ShadowDialog reports. The rating tests seed
 * the start counter in the preferences instead. Downloads go to the server that AppTestSupport
 * starts, and waitFor idles the main looper until the background result shows up as a started
 * install or a toast.
 */
package me.elrovik.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.frame.activity.FrameApplication;
import com.frame.utils.FrameConstant;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.elrovik.dev.AppTestSupport;
import me.elrovik.dev.R;
import me.elrovik.dev.bean.SplashBean;
import me.elrovik.dev.utils.SaveUtil;
import me.elrovik.dev.widgets.TipsDlg;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTestSupport {
	private static final String UPDATE_URL = "http://www.api-host.example/download/update.apk";
	private final Application app = RuntimeEnvironment.getApplication();

	static HomeActivity startHome() {
		return Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
	}

	/**
	 * Gson accepts the unquoted keys and the single-quoted string, and maps the fields by name
	 * onto SplashBean.
	 */
	static void storeSplash(int versionCode, int updateType, String updateUrl) {
		SaveUtil.saveSplashBean(new Gson().fromJson("{versionCode:" + versionCode + ", updateType:" + updateType + ", updateUrl:'" + updateUrl + "'}", SplashBean.class));
	}

	@Test
	public void aForcedUpdateCannotBeCancelledAndOkDownloadsAndInstallsThePackage() throws Exception {
		// VERSION_CODE + 1 makes the stored version newer than the running one, and type 2 is the
		// value this test treats as a forced update.
		storeSplash(FrameConstant.VERSION_CODE + 1, 2, UPDATE_URL);
		startHome();
		TipsDlg dlg = (TipsDlg) ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		assertFalse(shadowOf(dlg).isCancelable());
		assertEquals(View.GONE, dlg.getBtnCancel().getVisibility());
		// OK starts the download off the main thread, and waitFor keeps idling until the install
		// intent reaches the application.
		dlg.getBtnOK().performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		// Action and MIME type are joined into one string so that a single assertion covers both.
		assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
		// The intent points at the downloaded file, whose bytes must equal the body the server
		// sent.
		assertEquals("stand-in update package", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
		// After OK, a forced update keeps its dialog showing.
		assertTrue(dlg.isShowing());
	}

	@Test
	public void anOptionalUpdateCanBeDeclinedAndAFailedDownloadSaysSo() {
		// Type 1 is the optional case, and this package path is one the server does not serve, so
		// the download fails.
		storeSplash(FrameConstant.VERSION_CODE + 1, 1, "http://www.api-host.example/download/missing.apk");
		startHome();
		TipsDlg dlg = (TipsDlg) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dlg).isCancelable());
		// Cancel dismisses the dialog, and a new HomeActivity reads the same stored record and
		// shows it again.
		dlg.getBtnCancel().performClick();
		assertFalse(dlg.isShowing());
		startHome();
		dlg = (TipsDlg) ShadowDialog.getLatestDialog();
		dlg.getBtnOK().performClick();
		// OK closes an optional dialog right away, and the failure arrives later as a toast.
		assertFalse(dlg.isShowing());
		waitFor(() -> app.getString(R.string.download_apk_failed).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void noUpdateDialogForTheSameVersionAnUnknownTypeOrNoUrl() {
		// Each of the three starts misses one condition: the same version, type 3, or a blank URL.
		// None of them may leave a dialog.
		storeSplash(FrameConstant.VERSION_CODE, 1, UPDATE_URL);
		startHome();
		storeSplash(FrameConstant.VERSION_CODE + 1, 3, UPDATE_URL);
		startHome();
		storeSplash(FrameConstant.VERSION_CODE + 1, 1, " ");
		startHome();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theTwentiethStartAsksForARatingAndOkOpensTheStoreOnce() throws Exception {
		// With 19 starts stored, the splash launch adds the one that makes the twentieth.
		FrameApplication.getInstance().getPrefsManager().putInt(SplashActivity.START_TIMES, 19);
		SplashActivity splash = SplashActivityTest.launch();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		startNext(splash);
		TipsDlg dlg = (TipsDlg) ShadowDialog.getLatestDialog();
		dlg.getBtnOK().performClick();
		assertEquals("market://details?id=me.elrovik.dev", shadowOf(app).getNextStartedActivity().getDataString());
		assertFalse(dlg.isShowing());
		// A later start of the home screen must show no new dialog, so the latest dialog is still
		// the one already dismissed and the prompt comes only once.
		startHome();
		assertSame(dlg, ShadowDialog.getLatestDialog());
	}

	@Test
	public void noRatingPromptBeforeTwentyStartsNorOverAnUpdate() {
		// A home start that does not go through the splash screen, with 19 starts stored, stays
		// below the prompt.
		FrameApplication.getInstance().getPrefsManager().putInt(SplashActivity.START_TIMES, 19);
		startHome();
		assertNull(ShadowDialog.getLatestDialog());
		FrameApplication.getInstance().getPrefsManager().putInt(SplashActivity.START_TIMES, 20);
		storeSplash(FrameConstant.VERSION_CODE + 1, 1, UPDATE_URL);
		startHome();
		// With 20 starts and a newer version stored, exactly one dialog is shown, so the rating
		// prompt does not stack on the update dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void theFirstBackOnlyShowsTheExitHint() {
		// a phone after a touch: no view holds the focus (a focused bar would take the key)
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
		HomeActivity home = startHome();
		// Only a key down is sent, and the first back must show the exit hint toast and leave the
		// screen open.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(app.getString(R.string.tapTwiceToExit) + FrameConstant.APP_NAME, ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}
}

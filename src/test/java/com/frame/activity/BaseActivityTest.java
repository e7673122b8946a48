/*
 * Checks that when the connectivity manager reports a disconnected wifi network, launching from
 * the splash screen through to home shows the net_error toast.
 */
package com.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.frame.R;

import me.elrovik.dev.AppTestSupport;
import me.elrovik.dev.activity.SplashActivityTest;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends AppTestSupport {

	@Test
	public void offlineAScreenSaysSoAndLoadsOn() {
		Application app = RuntimeEnvironment.getApplication();
		// The shadowed network state is set before the launch, so screens created afterwards see
		// no connection.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		SplashActivityTest.launchUntilHome();
		// Only the latest toast is read, so a different toast shown after net_error during the
		// launch fails the test.
		assertEquals(app.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
	}
}

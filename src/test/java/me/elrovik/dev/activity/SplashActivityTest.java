/*
 * Runs the splash screen against the local news server and checks what it stores and switches
 * before handing over to the home screen. dataWithSplash edits the server's shipped JSON so a test
 * can serve chosen splash settings through restartServer; launch starts the app by its launcher
 * intent and launchUntilHome waits for HomeActivity to be started. The settings are saved by
 * SaveUtil and copied into FrameConstant's static host flags, so tests read both once the saved
 * versionCode changes. The advert and cookie tests stop the shared server so only their own data
 * counts.
 */
package me.elrovik.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.frame.cache.CacheManager;
import com.frame.net.BaseRequest;
import com.frame.net.SerializableCookie;
import com.frame.utils.FrameConstant;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.elrovik.dev.AppTestSupport;
import me.elrovik.dev.R;
import me.elrovik.dev.bean.SplashBean;
import me.elrovik.dev.utils.SaveUtil;
import stub.newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestSupport {

	/** The shipped data with the given members (JSON) put into its splash settings. */
	static String dataWithSplash(String members) throws Exception {
		// The shipped document is parsed afresh on each call, so edits never touch the server's
		// own copy.
		JsonObject data = JsonParser.parseReader(NewsServer.shippedData()).getAsJsonObject();
		// Each member given replaces or adds one key of the splash object; Gson's JsonParser reads
		// leniently, so callers may write unquoted keys and single quotes such as {versionCode:7}.
		for (Map.Entry<String, com.google.gson.JsonElement> e : JsonParser.parseString(members).getAsJsonObject().entrySet()) {
			data.getAsJsonObject("splash").add(e.getKey(), e.getValue());
		}
		return data.toString();
	}

	public static SplashActivity launch() {
		// Built from the package manager's launch intent, as the launcher would start the app.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("me.elrovik.dev");
		return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
	}

	public static SplashActivity launchUntilHome() {
		SplashActivity splash = launch();
		// peekNextStartedActivity leaves the intent queued, so the following
		// getNextStartedActivity still finds the home intent.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		return splash;
	}

	@Test
	public void startStoresTheSettingsSwitchesTheHostsAndOpensHome() throws Exception {
		restartServer(new StringReader(dataWithSplash("{apiHost:'http://api2.example', host:'http://host2.example', imageAgentUrl:'http://img2.example/', versionCode:7}")));
		launchUntilHome();
		// Saving happens once the request returns, so the test polls for the served versionCode 7
		// rather than reading at once.
		waitFor(() -> SaveUtil.getSplashBean().getVersionCode() == 7);
		// The channel list comes through from the shipped data unchanged, since the edit only adds
		// host and version keys.
		assertEquals(8, SaveUtil.getSplashBean().getChannelListBean().getChannelBeans().size());
		assertTrue(FrameConstant.IS_REPLACE_API_HOST && FrameConstant.IS_REPLACE_HOST && FrameConstant.IS_USE_IMAGE_AGENT);
		// Each served value differs from the built-in one, so each flag is raised and each new
		// value kept.
		assertEquals("http://api2.example http://host2.example http://img2.example/", FrameConstant.NEW_API_HOST + " " + FrameConstant.NEW_HOST + " " + FrameConstant.IMAGE_URL);
	}

	@Test
	public void defaultOrEmptyHostsAreNotSwitched() throws Exception {
		// The API host given is the default one, the host is only a space and the image agent is
		// the IMAGE_URL already in use; none of these counts as a change.
		restartServer(new StringReader(dataWithSplash("{apiHost:'http://www.app-host.example', host:' ', imageAgentUrl:'" + FrameConstant.IMAGE_URL + "', versionCode:7}")));
		launchUntilHome();
		waitFor(() -> SaveUtil.getSplashBean().getVersionCode() == 7);
		assertFalse(FrameConstant.IS_REPLACE_API_HOST || FrameConstant.IS_REPLACE_HOST || FrameConstant.IS_USE_IMAGE_AGENT);
	}

	@Test
	public void theStoredAdvertIsShownOnlyWithinItsTime() throws Exception {
		stopServer(); // only the stored settings count
		long now = System.currentTimeMillis();
		// Each row is start, end and the expected result (1 shown): a span around now, one
		// starting in a minute, one that ended a minute ago.
		long[][] spans = { { now - 60000, now + 600000, 1 }, { now + 60000, now + 600000, 0 }, { now - 600000, now - 60000, 0 } };
		for (long[] span : spans) {
			SaveUtil.saveSplashBean(new Gson().fromJson("{advertBean:{advertImgUrl:'drawable://" + R.drawable.elrovik128x128 + "', startTime:" + span[0]
					+ ", endTime:" + span[1] + "}}", SplashBean.class));
			SplashActivity splash = launchUntilHome();
			// The message carries the start offset, for example "advert from -60000 ms" for the
			// current span.
			assertEquals("advert from " + (span[0] - now) + " ms", span[2] == 1, ((ImageView) splash.findViewById(R.id.iv_advert)).getDrawable() != null);
		}
	}

	@Test
	public void cookiesTheServerSetComeBackOnTheNextStart() throws Exception {
		stopServer();
		// A bare JDK HttpServer takes the debug host's port in place of the news server; every
		// path answers a two-byte {} body with a sid cookie.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(FrameConstant.DEBUG_HOST).getPort()), 0);
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().add("Set-Cookie", "sid=abc");
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("{}".getBytes());
			exchange.close();
		});
		server.start();
		try {
			launch();
			// The cookie cache file appearing shows the start has written the server's cookie to
			// disk.
			waitFor(() -> CacheManager.getInstance().getFileCacheNoClean("cookie") != null);
			settleRequests();
		} finally {
			server.stop(0);
		}
		// the next start, in a new process: only the files are left
		BaseRequest.setCookieList(null);
		// setStatic drops the CacheManager singleton, so the next getInstance reads from disk.
		setStatic(CacheManager.class, "instance", null);
		launch();
		// The cookie list is expected to be filled by the start itself, read back from the cookie
		// file.
		List<SerializableCookie> cookies = BaseRequest.getCookieList();
		assertEquals("[sid=abc]", String.valueOf(cookies.stream().map(c -> c.getName() + "=" + c.getValue()).collect(Collectors.toList())));
	}
}

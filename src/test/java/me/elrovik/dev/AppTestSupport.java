package me.elrovik.dev;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.frame.activity.FrameApplication;
import com.frame.cache.CacheManager;
import com.frame.net.BaseRequest;
import com.frame.net.DefaultThreadPool;
import com.frame.utils.FrameConstant;

import java.io.Reader;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import me.elrovik.dev.utils.SaveSeenIdUtil;
import stub.newsserver.NewsServer;

/**
 * What the tests share: the stand-in news server on the port of config.xml's DEBUG_HOST, the
 * install-time grant of the phone-state permission, and a fresh cache, screen list, seen ids and
 * hosts per test (the app keeps them in statics, which outlive one test's application).
 */
public abstract class AppTestSupport {
	private static NewsServer server;

	@Before
	public void startAppState() throws Exception {
		settleRequests();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		setStatic(CacheManager.class, "instance", null);
		((List<?>) getStatic(FrameApplication.class, "mList")).clear();
		BaseRequest.setCookieList(null);
		setStatic(SaveSeenIdUtil.class, "allIds", null);
		FrameConstant.IS_REPLACE_API_HOST = FrameConstant.IS_REPLACE_HOST = FrameConstant.IS_USE_IMAGE_AGENT = false;
		FrameConstant.NEW_API_HOST = FrameConstant.NEW_HOST = null;
		if (server == null) {
			server = startServer(NewsServer.shippedData());
		}
	}

	/** Lets requests still running answer now, so they change nothing in a later test. */
	@After
	public void settleRequests() throws Exception {
		Field f = DefaultThreadPool.class.getDeclaredField("executor");
		f.setAccessible(true);
		ThreadPoolExecutor requests = (ThreadPoolExecutor) f.get(DefaultThreadPool.getInstance());
		waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
	}

	@AfterClass
	public static void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Starts a server with the given data on the port the app calls. */
	public static NewsServer startServer(Reader data) throws Exception {
		return NewsServer.start(URI.create(FrameConstant.DEBUG_HOST).getPort(), data);
	}

	public static void restartServer(Reader data) throws Exception {
		stopServer();
		server = startServer(data);
	}

	/** Runs the main looper until the condition holds, letting request threads answer; 10 s at most. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The next screen the given one started, created and resumed as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T startNext(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			fail("no screen started");
		}
		Class<T> clazz = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(clazz, intent).setup().get();
	}

	public static Object getStatic(Class<?> clazz, String name) throws Exception {
		Field f = clazz.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	public static void setStatic(Class<?> clazz, String name, Object value) throws Exception {
		Field f = clazz.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}

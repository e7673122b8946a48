/*
 * Tests ConnectionManager url building, the response cache RemoteService calls go through, the
 * server date BaseRequest keeps, and the DefenseDialog shown on an X-DDOS answer. ask starts one
 * call with an Answer callback and blocks in waitFor until a result or an error arrives, so each
 * assertion sees a finished request.
 */
package com.frame.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.frame.activity.DefenseDialog;
import com.frame.utils.FrameConstant;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import me.elrovik.dev.AppTestSupport;
import me.elrovik.dev.activity.GuideActivity;
import me.elrovik.dev.bean.AuthorBean;
import me.elrovik.dev.service.RemoteService;

/** Url templates, the request cache, the server date and the verification page. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest extends AppTestSupport {

	/** What one request answered, once it has. */
	static class Answer implements RequestCallback {
		/**
		 * Volatile so the waiting test thread sees what the callback may set on another thread.
		 */
		volatile Object result;
		volatile Exception error;

		public void onSuccess(Object result) {
			this.result = result;
		}

		public void onFail(Exception e) {
			error = e;
		}
	}

	static Answer ask(Consumer<RequestCallback> request) {
		Answer a = new Answer();
		request.accept(a);
		waitFor(() -> a.result != null || a.error != null);
		return a;
	}

	@Test
	public void urlTemplatesTakeTheParametersInOrder() {
		ConnectionManager cm = ConnectionManager.getInstance();
		// Request id 4 resolves to a template whose placeholders take 12 and then 1717200000, with
		// DEBUG_HOST in front. In the second case the template's own host is replaced by
		// DEBUG_HOST too.
		assertEquals(FrameConstant.DEBUG_HOST + "/api/authorNews.api?userId=12&postTime=1717200000",
				cm.createRequest(null, "4", null, Arrays.asList("12", "1717200000")).getUrl());
		// a null value leaves its placeholder, and the next ones are still filled
		assertEquals(FrameConstant.DEBUG_HOST + "/x?a={0}&b=5&c=6",
				cm.createRequest(null, "http://www.api-host.example/x?a={0}&b={1}&c={2}", "get", null, Arrays.asList(null, "5", "6")).getUrl());
	}

	@Test
	public void theCacheAnswersWithinExpiresWithoutTheServer() {
		RemoteService rs = RemoteService.getInstance();
		// This call fills the cache for author 34. After stopServer the same request is still
		// answered. Header news, with expiry 0, and author 56, never fetched, both fail.
		assertEquals("Java技术栈", ((AuthorBean) ask(cb -> rs.getAuthorInfo(cb, 34)).result).getName()); // Expires 60000
		ask(cb -> rs.getHeaderNewsAtNewsList(cb, 263)); // Expires 0
		stopServer();
		assertEquals("Java技术栈", ((AuthorBean) ask(cb -> rs.getAuthorInfo(cb, 34)).result).getName());
		assertTrue(ask(cb -> rs.getHeaderNewsAtNewsList(cb, 263)).error != null);
		assertTrue(ask(cb -> rs.getAuthorInfo(cb, 56)).error != null);
	}

	@Test
	public void theServerDateComesFromTheDateHeaderAndRunsOn() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			// With a zone that is not GMT, a header read in the local zone would be off by hours
			// and fall outside the bounds below.
			TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
			// Clearing the stored date makes the value checked below come only from this request's
			// Date header.
			BaseRequest.setServerDate(null);
			long before = System.currentTimeMillis();
			ask(cb -> RemoteService.getInstance().getAuthorHomeListHead(cb, 12));
			Thread.sleep(1100);
			long server = BaseRequest.getServerDate().getTime(); // whole seconds, plus the time since
			// The header has no milliseconds, so the lower bound allows 1000 ms below before, plus
			// the 1100 ms slept. Example: before 5000500 gives a lower bound of 5000600.
			assertTrue(server >= before - 1000 + 1100 && server <= System.currentTimeMillis());
			assertEquals("Europe/Berlin", TimeZone.getDefault().getID()); // the process's zone stays
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void anXDdosAnswerShowsTheVerificationPageAndFails() throws Exception {
		stopServer();
		// Binds the DEBUG_HOST port that stopServer just freed, so requests aimed at the test
		// server reach this stub instead.
		HttpServer ddos = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(FrameConstant.DEBUG_HOST).getPort()), 0);
		ddos.createContext("/", exchange -> {
			byte[] body = "{\"html\":\"<p>verify</p>\"}".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("X-DDOS", "true");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		ddos.start();
		try {
			Robolectric.buildActivity(GuideActivity.class).setup(); // the current screen
			Answer a = ask(cb -> RemoteService.getInstance().getAuthorInfo(cb, 12));
			assertEquals(7, ((RequestException) a.error).getCode());
			DefenseDialog dialog = (DefenseDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			WebView page = dialog.findViewById(com.frame.R.id.webview);
			// The dialog loads the html value of the JSON body as page data, not as a url.
			assertEquals("<p>verify</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
		} finally {
			ddos.stop(0);
		}
	}
}

/*
 * Serves a 3x2 PNG from a local HTTP server and asks ImageManager twice for the same url. It
 * checks that both callbacks get the same Bitmap object while the server counted one request.
 */
package com.frame.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.elrovik.dev.AppTestSupport;

/** ImageManager fetches a bitmap once and answers again from its BitmapCache. */
@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest extends AppTestSupport {

	/**
	 * Records what a callback delivered; loadFailed turns any load error into a test failure.
	 */
	static class Loaded implements BitmapCallback {
		/**
		 * Volatile so the waiting test thread sees values that may be set on another thread.
		 */
		volatile Bitmap bitmap;
		volatile String url;

		public void bitmapLoaded(String url, Bitmap bitmap) {
			this.url = url;
			this.bitmap = bitmap;
		}

		public void loadFailed(String url, Exception ex) {
			throw new AssertionError(ex);
		}
	}

	@Test
	public void aBitmapIsFetchedOnceThenAnsweredFromTheCache() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		AtomicInteger served = new AtomicInteger();
		// Port 0 lets the operating system pick a free port, and the url below reads back the one
		// actually bound.
		HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		images.createContext("/", exchange -> {
			served.incrementAndGet();
			exchange.sendResponseHeaders(200, png.size());
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(png.toByteArray());
			}
		});
		images.start();
		try {
			String url = "http://127.0.0.1:" + images.getAddress().getPort() + "/head/12.png";
			Loaded first = new Loaded();
			ImageManager.getInstance().getBitmap(url, first);
			waitFor(() -> first.bitmap != null);
			assertEquals(url, first.url);
			assertEquals(3, first.bitmap.getWidth());

			Loaded second = new Loaded();
			ImageManager.getInstance().getBitmap(url, second);
			waitFor(() -> second.bitmap != null);
			assertSame(first.bitmap, second.bitmap);
			// A second fetch would raise this count to 2, so 1 proves the second answer came from
			// the cache.
			assertEquals(1, served.get());
		} finally {
			// Stopped in finally so a failed assertion does not leave the port bound for later
			// tests.
			images.stop(0);
		}
	}
}

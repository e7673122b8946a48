package com.mm.mid.widgets;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs animation frames on the main thread, one frame (about 16 ms) after each request.
 */
public class FrameAnimationController {
	private static final int FRAME_DURATION = 1000 / 60;
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void requestAnimationFrame(Runnable runnable) {
		handler.postDelayed(runnable, FRAME_DURATION);
	}
}

/*
 * Checks that a SwitchView placed in a 200 by 60 px activity reports the state after each tap to
 * its SwitchClickListener. tap sends a down and an up at the same point, then runs one second of
 * main-looper time so the slide ends before the next tap.
 */
package com.mm.mid.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class SwitchViewTest {

	@Test
	public void eachTapTogglesAndTellsTheNewState() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwitchView switchView = new SwitchView(activity);
		activity.setContentView(switchView, new ViewGroup.LayoutParams(200, 60));
		List<Boolean> told = new ArrayList<Boolean>();
		// The cast selects the SwitchClickListener overload of setOnClickListener, and the method
		// reference appends each reported state to the list.
		switchView.setOnClickListener((SwitchClickListener) told::add);
		// Two taps in a row must report false and then true, in that order.
		tap(switchView, 40);
		tap(switchView, 150);
		assertEquals(List.of(false, true), told);
	}

	/** A touch at x, released where it went down, then the frames of the slide. */
	static void tap(SwitchView view, float x) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 30, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 30, 0));
		// One second of looper time covers the slide animation, so the next tap starts from a
		// settled switch.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}

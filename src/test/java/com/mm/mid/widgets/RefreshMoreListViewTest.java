/*
 * Drives RefreshMoreListView under Robolectric with synthetic touches and selections, and checks
 * when its refresh and load-more callbacks fire and which header and footer texts it shows.
 * showList builds a 40-row list inside a live activity, and the two listeners count their calls in
 * the int fields that the tests read. JUnit makes a new instance for each test, so both counts
 * start at zero. pull sends a down event, four moves and an end event, and frames then advances
 * the main looper so that posted layout and scroll work runs before the assertions.
 */
package com.mm.mid.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshMoreListViewTest {
	private RefreshMoreListView list;
	/**
	 * Incremented by the refresh listener set in showList.
	 */
	private int refreshes;
	/**
	 * Incremented by the load-more listener in the same way.
	 */
	private int loads;

	@Before
	public void showList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new RefreshMoreListView(activity, Robolectric.buildAttributeSet().build());
		// Forty identical rows are the data that setSelection(40) reaches the end of and
		// setSelection(30) moves back from in the load-more test.
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(40, "row")));
		list.setonRefreshListener(() -> refreshes++);
		list.setonLoadMoreListener(() -> loads++);
		activity.setContentView(list);
		// After this settle no load has fired yet, which the load-more test checks before anything
		// else.
		frames();
	}

	@Test
	public void aPullPastTheHeaderAndReleaseRefreshes() {
		TextView tips = (TextView) list.findViewById(R.id.head_tipsTextView);
		// A short 60 px drag released with ACTION_UP only snaps back, so there is no refresh and
		// the tip keeps its idle text.
		pull(60, MotionEvent.ACTION_UP);
		assertEquals(0, refreshes);
		assertEquals("下拉刷新", tips.getText().toString());
		// A long drag that ends in ACTION_CANCEL instead of ACTION_UP must not refresh.
		pull(1000, MotionEvent.ACTION_CANCEL);
		assertEquals(0, refreshes);
		// The same long drag released with ACTION_UP refreshes exactly once and switches the tip
		// to its refreshing text.
		pull(1000, MotionEvent.ACTION_UP);
		assertEquals(1, refreshes);
		assertEquals("正在刷新…", tips.getText().toString());
		// No second refresh while one runs; its end closes the header.
		pull(1000, MotionEvent.ACTION_UP);
		assertEquals(1, refreshes);
		// onRefreshComplete resets the tip at once, with no frames() call in between.
		list.onRefreshComplete();
		assertEquals("下拉刷新", tips.getText().toString());
	}

	@Test
	public void theEndOfTheListLoadsMoreOnceWhileTheFooterIsIdle() {
		TextView footer = (TextView) list.findViewById(R.id.tv_footer);
		View progress = list.findViewById(R.id.pb_footer);
		assertEquals(0, loads);
		// Selecting the last row brings the end of the list into view, and frames lets the scroll
		// callback run, which fires load-more and puts the footer into its loading look.
		list.setSelection(40);
		frames();
		assertEquals(1, loads);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals("正在加载…", footer.getText().toString());
		// Leaving the end and coming back while the footer is still loading must not fire a second
		// load.
		list.setSelection(30);
		frames();
		list.setSelection(40);
		frames();
		assertEquals(1, loads);
		// Each footer setter changes the text directly, and only the idle state lets the next
		// arrival at the end load again, as the last block shows.
		list.setFooterFailState();
		assertEquals("加载失败，点击重试", footer.getText().toString());
		assertEquals(View.GONE, progress.getVisibility());
		list.setFooterNoMoreDataState();
		assertEquals("没有更多了", footer.getText().toString());
		list.setFooterIdleState();
		assertEquals("点击加载更多", footer.getText().toString());
		// Back in the idle state, leaving and returning to the end fires the second load.
		list.setSelection(30);
		frames();
		list.setSelection(40);
		frames();
		assertEquals(2, loads);
	}

	@Test
	public void aTapOnTheFailedFooterRetries() {
		// The click listener sits on the footer's container, which is the parent of its text view,
		// so the tap goes there.
		View footer = (View) list.findViewById(R.id.tv_footer).getParent();
		list.setFooterFailState();
		// In the failed state a tap retries once, and the unchanged count after the second tap
		// shows that a tap while that load runs does nothing.
		footer.performClick();
		assertEquals(1, loads);
		footer.performClick();
		assertEquals(1, loads);
	}

	/** A drag from the top of the list down by dy px, ended by the given action. */
	private void pull(float dy, int end) {
		// All events share the down time t, and the moves come 10 ms apart, each a quarter of dy
		// further down; for dy 1000 and a start at y 10 they reach y 260, 510, 760 and 1010, and
		// the end event lands at 1010 at t + 50.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int i = 1; i <= 4; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 10 + dy * i / 4, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, end, 100, 10 + dy, 0));
		frames();
	}

	private static void frames() {
		// Moves the main looper's clock 100 ms forward and runs every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}

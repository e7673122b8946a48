package com.mm.mid.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The widgets' example (README: mvn -q test -Dtest=WidgetsExample), not a test: puts SwitchView and
 * ScoreLabel each in an activity, toggles the switch by touch and sets a score, and prints what they give.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsExample {

	@Test
	public void run() {
		Activity switchScreen = Robolectric.buildActivity(Activity.class).setup().get();
		SwitchView switchView = new SwitchView(switchScreen);
		switchScreen.setContentView(switchView, new ViewGroup.LayoutParams(200, 60));
		switchView.setOnClickListener(new SwitchClickListener() {
			@Override
			public void OnClick(boolean on) {
				System.out.println("SwitchView listener got: " + (on ? "on" : "off"));
			}
		});
		for (int i = 0; i < 2; i++) {
			System.out.println("Touching the switch");
			switchView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 30, 0));
			switchView.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 50, 30, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}

		Activity scoreScreen = Robolectric.buildActivity(Activity.class).setup().get();
		ScoreLabel score = new ScoreLabel(scoreScreen);
		scoreScreen.setContentView(score);
		score.setText("8.5");
		System.out.println("ScoreLabel \"" + score.getText() + "\": prefix \"" + score.getPrefixText()
				+ "\", postfix \"" + score.getPostfixText() + "\"");
	}
}

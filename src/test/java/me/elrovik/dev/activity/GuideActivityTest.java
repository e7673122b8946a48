/*
 * Checks both hand-offs around the guide: its button starts HomeActivity and finishes the guide,
 * and StartActivity.startGuideActivity starts GuideActivity from a splash screen and finishes that
 * screen.
 */
package me.elrovik.dev.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.elrovik.dev.AppTestSupport;
import me.elrovik.dev.R;
import me.elrovik.dev.utils.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest extends AppTestSupport {

	@Test
	public void theGuideButtonOpensHome() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.btn_lead_view).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void theSplashScreenOpensTheGuide() {
		// Built without setup, so none of the splash screen's own start-up code runs and the only
		// started intent is the one this call makes.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
		StartActivity.startGuideActivity(splash);
		assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}

/*
 * Starts a GuideActivity through Robolectric and uses it to open other screens three ways: by
 * registry id, by class and by an id the registry lacks. The first two checks look at the intent's
 * target class and its ID extra, which carries the simple class name both times. The unknown id
 * must start nothing and leave a Frame log line naming it.
 */
package com.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import me.elrovik.dev.AppTestSupport;
import me.elrovik.dev.activity.AuthorHomeActivity;
import me.elrovik.dev.activity.GuideActivity;
import me.elrovik.dev.activity.NewsDetailActivity;

/** A screen opens another by its id or class in res/xml/classrepository.xml. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRegistryTest extends AppTestSupport {

	@Test
	public void screensOpenByRegistryIdOrClassAndAnUnknownIdOnlyLogs() {
		BaseActivity screen = Robolectric.buildActivity(GuideActivity.class).setup().get();

		screen.startActivity("NewsDetailActivity");
		// getNextStartedActivity also removes the intent it returns. Each later call therefore
		// sees only what the next startActivity queued, which is why the unknown-id check can
		// expect null.
		Intent byId = shadowOf(screen).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), byId.getComponent().getClassName());
		assertEquals("NewsDetailActivity", byId.getStringExtra("ID"));

		screen.startActivity(AuthorHomeActivity.class);
		Intent byClass = shadowOf(screen).getNextStartedActivity();
		assertEquals(AuthorHomeActivity.class.getName(), byClass.getComponent().getClassName());
		assertEquals("AuthorHomeActivity", byClass.getStringExtra("ID"));

		screen.startActivity("NoSuchScreen");
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(ShadowLog.getLogsForTag("Frame").stream().anyMatch(l -> l.msg.contains("NoSuchScreen")));
	}
}

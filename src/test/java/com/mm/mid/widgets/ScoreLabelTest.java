package com.mm.mid.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreLabelTest {

	@Test
	public void textSplitsAtTheSeparatorIntoTwoParts() {
		ScoreLabel label = new ScoreLabel(RuntimeEnvironment.getApplication());
		label.setText("8.5");
		assertEquals("8", label.getPrefixText());
		assertEquals("5", label.getPostfixText());
		// A text without the separator has no parts.
		label.setText("10");
		assertNull(label.getPrefixText());
		assertNull(label.getPostfixText());
	}
}

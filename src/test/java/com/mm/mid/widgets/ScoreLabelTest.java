/*
 * Checks that ScoreLabel splits its text at the separator into a prefix and a postfix, and that
 * measuring without a width limit gives a width larger than the prefix alone and a positive
 * height.
 */
package com.mm.mid.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreLabelTest {

	@Test
	public void textSplitsAtTheSeparatorIntoTwoParts() {
		ScoreLabel label = new ScoreLabel(RuntimeEnvironment.getApplication());
		// "8.5" gives prefix "8" and postfix "5", and the separator belongs to neither part.
		label.setText("8.5");
		assertEquals("8", label.getPrefixText());
		assertEquals("5", label.getPostfixText());
		// A whole number, without the separator, is all prefix.
		label.setText("10");
		assertEquals("10", label.getPrefixText());
		assertNull(label.getPostfixText());
	}

	@Test
	public void anUnspecifiedWidthMeasuresTheText() {
		ScoreLabel label = new ScoreLabel(RuntimeEnvironment.getApplication());
		label.setText("8.5");
		// An UNSPECIFIED width lets the label size itself from its text, while AT_MOST 100 only
		// caps the height.
		label.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));
		// Compared with the prefix measured at its own size, so more than the prefix must count
		// toward the measured width.
		assertTrue(label.getMeasuredWidth() > label.getTextWidth("8", label.getPrefixSize()));
		assertTrue(label.getMeasuredHeight() > 0);
	}
}

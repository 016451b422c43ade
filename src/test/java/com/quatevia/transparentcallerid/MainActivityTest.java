/*
 * Checks the launcher screen: the check box starts unchecked with the bold font, and a click
 * stores the setting and shows the feedback dialog. A freshly opened activity restores the stored
 * state, so a second click turns it off. The second test checks the dialog text and that tapping
 * its image dismisses the dialog.
 */
package com.quatevia.transparentcallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Each call builds a new activity, so the check box state comes from stored preferences and
	 * not from an earlier instance.
	 */
	private CheckBox open() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		return activity.findViewById(R.id.cbTransparentCall);
	}

	@Test
	public void theCheckBoxTurnsTransparentCallerIdOnAndOff() {
		CheckBox checkBox = open();
		assertFalse(checkBox.isChecked());
		assertEquals(Utility.COPRGTB_BOLD_FONT_PATH,
				shadowOf(checkBox.getTypeface()).getFontDescription().getFamilyName());

		checkBox.performClick();
		assertTrue(new SessionManager(checkBox.getContext()).isTransparentCallEnabled());
		assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Reopening proves that the value was persisted rather than kept in the previous activity.
		checkBox = open();
		assertTrue(checkBox.isChecked());
		checkBox.performClick();
		assertFalse(new SessionManager(checkBox.getContext()).isTransparentCallEnabled());
	}

	@Test
	public void theFeedbackDialogShowsTheMessageAndClosesWhenTheImageIsTapped() {
		// Clicking the unchecked box turns the setting on, which is what makes MainActivity show
		// the dialog.
		open().performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView tvMsg = dialog.findViewById(R.id.tvDialogMessage);
		assertTrue(tvMsg.getText().toString().startsWith("Transparent caller ID is on."));

		dialog.findViewById(R.id.imgFeedback).performClick();
		assertFalse(dialog.isShowing());
	}
}

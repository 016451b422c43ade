/*
 * Shows one check box that mirrors the stored transparent-call setting. Each change is written
 * back through SessionManager, and turning the setting on also opens a FeedbackDialog. Every time
 * the activity is created, it asks for the phone permissions and, if overlays are not yet allowed,
 * opens the system screen that grants them.
 */
package com.quatevia.transparentcallerid;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Launcher screen turning transparent caller ID on and off.
 */
public class MainActivity extends Activity implements
		CompoundButton.OnCheckedChangeListener {
	private SessionManager session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		session = new SessionManager(this);
		CheckBox cbTransparentCall = findViewById(R.id.cbTransparentCall);
		// The stored state is applied before the listener is attached, so restoring it neither
		// writes the value back nor shows the dialog.
		cbTransparentCall.setChecked(session.isTransparentCallEnabled());
		cbTransparentCall.setOnCheckedChangeListener(this);
		Utility.setFont(this, cbTransparentCall, Utility.COPRGTB_BOLD_FONT_PATH);
		// The receiver hears calls only with these, and the overlay shows only
		// with the draw-over-other-apps permission.
		requestPermissions(new String[] { Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_CALL_LOG }, 0);
		if (!Settings.canDrawOverlays(this)) {
			// The package URI opens this app's own overlay setting instead of the full list of
			// apps.
			startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					Uri.parse("package:" + getPackageName())));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		session.mSetIsTransparentCallEnabled(isChecked);
		if (isChecked) {
			new FeedbackDialog(this).show();
		}
	}
}

/*
 * Shows the stored incoming number in a window over other apps for as long as the service lives.
 * onCreate sets the shared static running flag, reads the number from SessionManager and adds one
 * TextView to the window manager. onDestroy removes that same view and clears the flag.
 */
package com.quatevia.transparentcallerid;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Service showing the stored incoming number in a transparent overlay while
 * the call rings.
 */
public class CallService extends Service {
	private WindowManager windowManager;
	private TextView tvNumber;

	@Override
	public void onCreate() {
		super.onCreate();
		SessionManager.isStateRunning = true;
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		tvNumber = new TextView(this);
		tvNumber.setText(new SessionManager(this).getMobileNumber());
		// The two flags let taps and key presses pass through to the call screen below, and
		// TYPE_APPLICATION_OVERLAY only works once the draw-over-other-apps permission is granted.
		windowManager.addView(tvNumber, new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT));
	}

	@Override
	public void onDestroy() {
		windowManager.removeView(tvNumber);
		SessionManager.isStateRunning = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so it offers no binder.
		return null;
	}
}

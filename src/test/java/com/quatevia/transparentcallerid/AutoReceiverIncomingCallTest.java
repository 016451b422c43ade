/*
 * Drives AutoReceiverIncomingCall through ringing, answered and missed calls under Robolectric.
 * The tests check which CallService starts and stops it requests and what the overlay then shows.
 * setUp resets the static running flag and the static listener, so state from one test cannot leak
 * into the next.
 */
package com.quatevia.transparentcallerid;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class AutoReceiverIncomingCallTest {
	private static final String NUMBER = "5551234";
	private Application app;
	private ShadowApplication shadowApp;
	private ShadowTelephonyManager telephony;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		shadowApp = shadowOf(app);
		telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		SessionManager.isStateRunning = false;
		AutoReceiverIncomingCall.listener = null;
	}

	/**
	 * Stores the enabled flag and delivers the phone-state broadcast with the number. It then
	 * idles the main looper so the receiver runs, and finally moves the shadow telephony to
	 * ringing so any registered call-state listener is notified.
	 */
	private void ring(boolean enabled) {
		new SessionManager(app).mSetIsTransparentCallEnabled(enabled);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra("incoming_number", NUMBER));
		shadowOf(getMainLooper()).idle();
		telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
	}

	@Test
	public void ringingShowsTheNumberAndAnsweringStopsTheService() {
		ring(true);
		// Android makes a new receiver for each broadcast; the ringing one may come twice.
		new AutoReceiverIncomingCall().onReceive(app, new Intent().putExtra("incoming_number", NUMBER));
		assertEquals(NUMBER, new SessionManager(app).getMobileNumber());
		// The start is delayed: nothing has started at 99 ms, and exactly one start appears at 100
		// ms even though the broadcast arrived twice.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(99));
		assertNull(shadowApp.getNextStartedService());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(CallService.class.getName(),
				shadowApp.getNextStartedService().getComponent().getClassName());
		assertNull(shadowApp.getNextStartedService());

		// A recorded start request does not create the service, so it is built here by hand to
		// check the overlay and the flag.
		ServiceController<CallService> service = Robolectric.buildService(CallService.class).create();
		assertTrue(SessionManager.isStateRunning);
		ShadowWindowManagerImpl windowManager = (ShadowWindowManagerImpl) shadowOf(
				(WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
		assertEquals(NUMBER, ((TextView) windowManager.getViews().get(0)).getText().toString());

		// Answering only requests a stop. destroy is then called by hand to prove the view is
		// removed and the flag cleared.
		telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
		assertEquals(CallService.class.getName(),
				shadowApp.getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertTrue(windowManager.getViews().isEmpty());
		assertFalse(SessionManager.isStateRunning);
	}

	@Test
	public void missedCallStopsOnlyARunningServiceAndTheFlagOffStartsNothing() {
		ring(false);
		// With the setting off, waiting the full 100 ms still starts nothing, and going idle
		// requests no stop because no service is marked running.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNull(shadowApp.getNextStartedService());
		telephony.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertNull(shadowApp.getNextStoppedService());

		telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
		// Marks the service as running, so the next idle state must now request a stop.
		SessionManager.isStateRunning = true;
		telephony.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertEquals(CallService.class.getName(),
				shadowApp.getNextStoppedService().getComponent().getClassName());
	}
}

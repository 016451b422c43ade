/*
 * Records the incoming number from each phone-state broadcast and turns a CallService on or off as
 * call states change. On every broadcast it saves the number through SessionManager and registers
 * one shared call-state listener with TelephonyManager. The listener compares each new state with
 * the last one it saw, and it changes state only on a transition. On ringing, when the
 * transparent-call setting is on, it starts the service after 100 ms. When an incoming call is
 * answered or ends, it stops the service.
 */
package com.quatevia.transparentcallerid;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Date;

public class AutoReceiverIncomingCall extends BroadcastReceiver { 

	private Context context;
	private SessionManager session;
	
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context origContext, Intent intent) {
		this.context = origContext;
		session = new SessionManager(this.context);
		savedNumber = intent.getExtras().getString("incoming_number");
		// The number is committed to preferences, so getMobileNumber returns it after this
		// receiver instance is gone.
		session.mShareMobileNumber(savedNumber);
		
		// The static listener is built only on the first broadcast, so lastState carries over to
		// later broadcasts. Its callbacks use the context, session and handler of the receiver
		// that created it.
		if (listener == null) {
			listener = new PhonecallStartEndDetector();
		}
		
		TelephonyManager telephony = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE); 
		telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	static PhonecallStartEndDetector listener;
	String savedNumber;
	Handler handler = new Handler();
	
	public class PhonecallStartEndDetector extends PhoneStateListener {	
		
		int lastState = TelephonyManager.CALL_STATE_IDLE;
		Date callStartTime;
		boolean isIncoming;
		public void setOutgoingNumber(String number) {
			savedNumber = number;
		}
		
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			
			// The listener ignores repeated callbacks for the same state, so a second RINGING does
			// not start the service again.
			if (lastState != state) { 
				switch (state) {
				case TelephonyManager.CALL_STATE_RINGING:
					isIncoming = true;
					callStartTime = new Date();
					savedNumber = incomingNumber; 
					
					if (session.isTransparentCallEnabled()) {
						handler.postDelayed(new Runnable() {
				        	public void run() {
				        		context.startService(new Intent(context, CallService.class));  		
				        	}
				        }, 100);	
					} 
					 
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK :
					 // OFFHOOK straight from IDLE marks an outgoing call. OFFHOOK after RINGING
					 // means the incoming call was answered.
					 if(lastState != TelephonyManager.CALL_STATE_RINGING){
						 isIncoming = false;
						 callStartTime = new Date();
					}
					else if(isIncoming){
						isIncoming=false;
						context.stopService(new Intent(context, CallService.class)); 
					}
					break;
				case TelephonyManager.CALL_STATE_IDLE: 
					// RINGING then IDLE is an unanswered or rejected call. The service is stopped
					// only while SessionManager.isStateRunning is set.
					if (lastState == TelephonyManager.CALL_STATE_RINGING) { 
						
						if (SessionManager.isStateRunning) {
							isIncoming=false;
							context.stopService(new Intent(context, CallService.class)); 
						}
					}
					else if(isIncoming){
						isIncoming=false;
						context.stopService(new Intent(context, CallService.class)); 
					}
					break;
				}
				
				// lastState changes only on a transition, which keeps the RINGING-to-OFFHOOK and
				// RINGING-to-IDLE checks working.
				lastState = state; 
			}
		}
	}
}

/*
 * Keeps the transparent-call switch and the last stored mobile number in one private
 * SharedPreferences file. Each setter writes through one shared editor and commits at once.
 */
package com.quatevia.transparentcallerid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits")
public class SessionManager {

	Context _context;
	int PRIVATE_MODE = Context.MODE_PRIVATE;
	private static final String PREF_NAME = "AndroidHivePref";
	private static final String IS_TRANSPARENT_CALL_ENABLE = "is_transparent_call_enable";
	private static final String MOBILE_NUMBER = "mobile_number";

	SharedPreferences pref;
	SharedPreferences.Editor editor;
	/**
	 * A static, process-wide flag held only in memory and never stored in preferences. The call
	 * receiver reads it when a ringing call ends.
	 */
	static boolean isStateRunning=false;

	public SessionManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	public void mSetIsTransparentCallEnabled(boolean isEnabled) {
		editor.putBoolean(IS_TRANSPARENT_CALL_ENABLE, isEnabled);
		editor.commit();
	}

	public boolean isTransparentCallEnabled() {
		// Returns false until mSetIsTransparentCallEnabled has been called.
		return pref.getBoolean(IS_TRANSPARENT_CALL_ENABLE, false);
	}

	public void mShareMobileNumber(String mobileNumber) {
		editor.putString(MOBILE_NUMBER, mobileNumber);
		editor.commit();
	}

	public String getMobileNumber() {
		// Returns an empty string when no number has been stored.
		return pref.getString(MOBILE_NUMBER,"");
	}
}

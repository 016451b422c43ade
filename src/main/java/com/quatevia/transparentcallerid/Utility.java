package com.quatevia.transparentcallerid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Utility {

	/**
	 * This path is relative to the assets folder, as Typeface.createFromAsset expects.
	 */
	final static public String COPRGTB_BOLD_FONT_PATH = "fonts/COPRGTB.TTF";

	/**
	 * Method to set font of single view passed as arguments
	 * 
	 * @param context
	 *            as Context
	 * @param v
	 *            as View to which the font is applied
	 * @param fontPath
	 *            as String, asset path of the font to be applied
	 * 
	 */
	public static void setFont(final Context context, final View v, final String fontPath) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The context must be an Activity, because it is cast to one for runOnUiThread. A
				// new Typeface is loaded from assets on every call.
				Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPath);
				if (v instanceof TextView) {
					TextView txt = (TextView) v;
					txt.setTypeface(tf);
					// postInvalidate queues a redraw and may be called from any thread.
					txt.postInvalidate();
				} else if (v instanceof EditText) {
					EditText ed = (EditText) v;
					ed.setTypeface(tf);
					ed.postInvalidate();
				} else if (v instanceof Button) {
					Button bt = (Button) v;
					bt.setTypeface(tf);
					bt.postInvalidate();
				}
			}
		});
	}

	public static String DEV_ACC_NAME = "Senso Tools";

}

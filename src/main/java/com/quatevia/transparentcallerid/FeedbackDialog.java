package com.quatevia.transparentcallerid;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Pop-up dialog box rendering a feedback message.
 */
public class FeedbackDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Handler mHandler;

	/**
	 * Method to set the View of a Custom Dialog Box
	 * 
	 * @param parent
	 *            as Context
	 */
	private void setContent(Context parent) {
		// requestWindowFeature must be called before setContentView, or Android throws. This is
		// why both constructors call setContent before the dialog is shown.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_dialog);
		// The window background is transparent, so only the layout's own drawing is visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView tvMsg = findViewById(R.id.tvDialogMessage);
		tvMsg.setText(Html.fromHtml(parent.getString(R.string.msg)),
				TextView.BufferType.SPANNABLE);
		findViewById(R.id.imgFeedback).setOnClickListener(this);
		
	}

	/**
	 * Public constructor of FeedbackDialog Object
	 * 
	 * @param parent
	 *            as Context
	 */
	public FeedbackDialog(Context parent) {
		super(parent);
		setContent(parent);
	}

	/**
	 * Public constructor of FeedbackDialog Object
	 * 
	 * @param context
	 *            as Context
	 * @param handler
	 *            as passed from the parent class
	 */
	public FeedbackDialog(Context context, Handler handler) {
		super(context);
		setContent(context);
		mHandler = handler;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the feedback image is handled, and tapping it closes the dialog.
		case R.id.imgFeedback:
			dismiss();
			break;
		}

	}
}

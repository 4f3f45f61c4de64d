/*
 * A Dialog built with the caller's theme that always shows the top_dialog layout, set once in the
 * constructor.
 */
package com.garrovia.sdmail.view;

import android.app.Dialog;
import android.content.Context;

import com.garrovia.sdmail.R;

/**
 * A small "loading" dialog shown at the top of the screen.
 */
public class MyTopDialog extends Dialog {

	public MyTopDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.top_dialog);
	}
}

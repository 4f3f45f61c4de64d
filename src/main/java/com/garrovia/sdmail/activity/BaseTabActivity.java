/*
 * Registers tabbed screens with MyApplication for their whole lifetime and offers the same view
 * lookup and skip helpers as BaseActivity.
 */
package com.garrovia.sdmail.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garrovia.sdmail.MyApplication;

/**
 * Base of the tabbed screens. Subclasses set their layout (holding the TabHost ids) before calling
 * super.onCreate; each tab's content is an activity started by the TabHost.
 */
@SuppressWarnings("deprecation")
public abstract class BaseTabActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		MyApplication.removeActivity(this);
		super.onDestroy();
	}

	protected <A extends View> A getView(int id) {
		return findViewById(id);
	}

	/**
	 * Unlike BaseActivity.skip, this starts and finishes directly on the calling thread instead of
	 * posting to the UI thread.
	 */
	public void skip(Class<?> cls, boolean finishSelf) {
		startActivity(new Intent(this, cls));
		if (finishSelf) {
			finish();
		}
	}
}

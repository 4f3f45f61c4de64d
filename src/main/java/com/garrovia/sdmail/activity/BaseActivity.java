/*
 * Gives every screen shared helpers. It registers the activity with MyApplication from onCreate to
 * onDestroy, finds views with a cast inferred at the call site, drives the shared loading panel,
 * shows a top-anchored dialog, loads images off the UI thread and starts other screens. Image
 * loading and skip both post back through runOnUiThread, so they can be called from worker
 * threads. setLoadingShow looks up R.id.progress_layout, so layouts that use it must contain that
 * panel with its hint children.
 */
package com.garrovia.sdmail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.sdmail.MyApplication;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.cache.ImageManager;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.util.MD5Util;
import com.garrovia.sdmail.view.MyTopDialog;

/**
 * Base of the app's activities: view lookup, the loading panel, the top dialog, image loading and
 * navigation. Subclasses set their layout before calling super.onCreate.
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Set to this activity in onCreate. Subclasses use it as the context inside callbacks, where
	 * this would mean the anonymous class.
	 */
	protected BaseActivity mContext;
	protected MyTopDialog topDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		MyApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		MyApplication.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * The generic return removes the cast at the call site. A wrong target type fails with
	 * ClassCastException at the assignment, not here.
	 */
	protected <A extends View> A getView(int id) {
		return findViewById(id);
	}

	protected <A extends View> A getView(int id, View parent) {
		return parent.findViewById(id);
	}

	public void setLoadingShow(boolean isShow, boolean progress, int imgRes, String hint,
			View.OnClickListener l, boolean... showTop) {
		loadingShow(isShow, progress, imgRes, hint, l, findViewById(R.id.progress_layout), showTop);
	}

	/**
	 * topText is used only when hint is null, as a fallback hint text.
	 */
	public void setLoadingShow(boolean isShow, boolean progress, int imgRes, String hint,
			View.OnClickListener l, String topText, boolean... showTop) {
		setLoadingShow(isShow, progress, imgRes, hint != null ? hint : topText, l, showTop);
	}

	/**
	 * Hiding tolerates a null panel. Showing does not: it needs the panel and its hint_progress,
	 * hint_text, hint_img and hint_retry children.
	 */
	public void loadingShow(boolean isShow, boolean progress, int imgRes, String hint,
			View.OnClickListener l, View panel, boolean... showTop) {
		if (!isShow) {
			if (panel != null) {
				panel.setVisibility(View.GONE);
			}
			return;
		}
		panel.setVisibility(View.VISIBLE);
		panel.findViewById(R.id.hint_progress).setVisibility(progress ? View.VISIBLE : View.GONE);
		// Only the first varargs flag is read. When it is true, the panel background turns
		// transparent and the top bar is shown.
		if (showTop != null && showTop.length > 0 && showTop[0]) {
			panel.setBackgroundColor(getResources().getColor(R.color.transparent));
			((LinearLayout) panel.findViewById(R.id.ll_loading_top)).setVisibility(View.VISIBLE);
		}
		TextView tv_hint = panel.findViewById(R.id.hint_text);
		if (hint == null || "".equals(hint)) {
			tv_hint.setVisibility(View.GONE);
		} else {
			tv_hint.setVisibility(View.VISIBLE);
			tv_hint.setText(hint);
		}
		ImageView iv_hint = panel.findViewById(R.id.hint_img);
		Button btn = panel.findViewById(R.id.hint_retry);
		// The listener decides the retry area. Null hides both the image and the button. A
		// positive imgRes gives an empty-state image with a shopping button; zero or less gives
		// the error image with a retry button.
		if (l == null) {
			iv_hint.setVisibility(View.GONE);
			btn.setVisibility(View.GONE);
		} else {
			iv_hint.setVisibility(View.VISIBLE);
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(l);
			if (imgRes > 0) {
				iv_hint.setBackgroundResource(imgRes);
				btn.setText("    开始购物    ");
			} else {
				iv_hint.setBackgroundResource(R.drawable.content_error);
				btn.setText("重试");
			}
		}
	}

	/**
	 * Each call builds a new dialog and replaces the reference, so dismissTopDialog only reaches
	 * the latest one.
	 */
	protected void showTopDialog(Context c) {
		topDialog = new MyTopDialog(c, R.style.MyDialog);
		topDialog.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		topDialog.show();
	}

	/**
	 * Does nothing when no dialog was shown or it is already closed.
	 */
	protected void dismissTopDialog() {
		if (topDialog != null && topDialog.isShowing()) {
			topDialog.dismiss();
		}
	}

	protected void loadImg(String url, ImageView iv, float size) {
		loadImg(url, iv, size, R.drawable.defalt_product1);
	}

	/**
	 * The bitmap is fetched on an image task keyed by the 32-character MD5 of the url, at the
	 * given size. A null result falls back to defaultRes.
	 */
	protected void loadImg(final String url, final ImageView iv, final float size,
			final int defaultRes) {
		TaskManagerFactory.createImageTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNum) {
			}

			@Override
			public void execute() {
				final Bitmap bitmap = ImageManager.instantiate().getBitmap(url,
						MD5Util.md5To32(url), size);
				// ImageView changes must happen on the UI thread, so the result is posted back.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
						} else {
							iv.setBackgroundResource(defaultRes);
						}
					}
				});
			}
		});
	}

	public void skip(Class<?> cls, boolean finishSelf) {
		skip(new Intent(this, cls), finishSelf);
	}

	public void skip(String key, String value, Class<?> cls, boolean finishSelf) {
		skip(new Intent(this, cls).putExtra(key, value), finishSelf);
	}

	public void skip(String key, int value, Class<?> cls, boolean finishSelf) {
		skip(new Intent(this, cls).putExtra(key, value), finishSelf);
	}

	private void skip(final Intent intent, final boolean finishSelf) {
		// Callers may be on a worker thread (SplashActivity's auto-login).
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// startActivity and finish run in the same posted runnable, so the next screen is
				// started before this one closes.
				startActivity(intent);
				if (finishSelf) {
					finish();
				}
			}
		});
	}

	/**
	 * Unlike skip, this is not posted through runOnUiThread.
	 */
	public void skipForResult(Class<?> cls, int requestCode) {
		startActivityForResult(new Intent(this, cls), requestCode);
	}

	public void skipForResult(String key, String value, Class<?> cls, int requestCode) {
		startActivityForResult(new Intent(this, cls).putExtra(key, value), requestCode);
	}

	/** Called on the worker thread when a request fails with an IOException. */
	public void onException(Exception e) {
	}
}

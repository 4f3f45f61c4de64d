/*
 * Base for fragment-hosting screens, offering the same top bar as the activity bases plus a
 * loading panel and background image loading. onCreate sets mContext and looks up the bar, so the
 * layout must be in place before super.onCreate runs. setLoadingShow finds the panel by id and
 * hands it to loadingShow, which decides what the panel shows from its arguments. loadImg fetches
 * a bitmap on the image task manager and then sets it on the UI thread.
 */
package com.garrovia.sdmail.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.cache.ImageManager;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.util.MD5Util;

public abstract class BaseFragmentActivity extends FragmentActivity {

	protected TextView tv_top_title;
	protected Button bt_top_left;
	protected TextView tv_top_left;
	protected TextView tv_top_right;
	protected Button bt_top_right;
	protected BaseFragmentActivity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext =this;
		tv_top_title = getView(R.id.tv_top_title);
		tv_top_left = getView(R.id.tv_top_left);
		bt_top_left = getView(R.id.bt_top_left);
		tv_top_right = getView(R.id.tv_top_right);
		bt_top_right = getView(R.id.bt_top_right);
	}

	/**
	 * The return type is inferred from the assignment, so a view of another type fails with a
	 * ClassCastException at the caller.
	 */
	protected <A extends View> A getView(int id) {
		return findViewById(id);
	}

	protected void setTitle(String titleStr) {
		tv_top_title.setVisibility(View.VISIBLE);
		tv_top_title.setText(titleStr);
	}

	/**
	 * @param titleStr
	 * @param onclick
	 * @return void 根据文本设置左边按钮的内容
	 */
	protected void setLeftTextView(String titleStr, View.OnClickListener onclick) {
		tv_top_left.setVisibility(View.VISIBLE);
		tv_top_left.setText(titleStr);
		tv_top_left.setOnClickListener(onclick);
	}

	protected void setTopRightTextView(String titleStr, View.OnClickListener onclick) {
		tv_top_right.setVisibility(View.VISIBLE);
		tv_top_right.setText(titleStr);
		tv_top_right.setOnClickListener(onclick);
	}

	/**
	 * @param isShow
	 * @param progress
	 * @param imgId
	 * @param text
	 * @param listener
	 * @return void 布局加载框显示的控制
	 */
	public void setLoadingShow(boolean isShow, boolean progress, int imgId, String text,
			View.OnClickListener listener) {
		loadingShow(isShow, progress, imgId, text, listener, findViewById(R.id.progress_layout));
	}

	/**
	 * @param isShow
	 * @param progress
	 * @param imgId
	 * @param text
	 * @param listener
	 * @param view
	 * @return void 布局加载框显示的控制
	 */
	public void loadingShow(boolean isShow, boolean progress, int imgId, String text,
			View.OnClickListener listener, View view) {
		if (isShow) {
			view.setVisibility(View.VISIBLE);
			View progressView = view.findViewById(R.id.hint_progress);
			if (progress) {
				progressView.setVisibility(View.VISIBLE);
			} else {
				progressView.setVisibility(View.GONE);
			}
			TextView textView = view.findViewById(R.id.hint_text);
			// Null and empty text both hide the message line.
			if (text == null || "".equals(text)) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setVisibility(View.VISIBLE);
				textView.setText(text);
			}
			ImageView imageView = view.findViewById(R.id.hint_img);
			Button button = view.findViewById(R.id.hint_retry);

			// The image and button appear only with a listener; without one the panel is just
			// spinner and text, so (true, true, 0, null, null) gives a bare loading spinner.
			if (listener == null) {
				imageView.setVisibility(View.GONE);
				button.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(listener);
				// A positive imgId shows that image with a start-shopping label; 0 or less falls
				// back to the error image with a retry label, as in (true, false, 0, text,
				// listener).
				if (imgId > 0) {
					imageView.setBackgroundResource(imgId);
					button.setText("    开始购物    ");
				} else {
					imageView.setBackgroundResource(R.drawable.content_error);
					button.setText("重试");
				}
			}

		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * @param path
	 * @param iv
	 * @param size
	 * @return void 加载图片
	 */
	protected void loadImg(final String path, final ImageView iv, final float size) {

		TaskManagerFactory.createImageTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int taskNum) {
			}

			@Override
			public void execute() {
				// The bitmap is requested by path and size, with the path's MD5 passed as its key.
				final Bitmap bitmap = ImageManager.instantiate().getBitmap(path,
						MD5Util.md5To32(path), size);
				// The view is only touched on the UI thread; a null bitmap puts the default
				// product image in its place.
				BaseFragmentActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
						} else {
							iv.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.defalt_product1));
						}
					}
				});
			}
		});
	}
}

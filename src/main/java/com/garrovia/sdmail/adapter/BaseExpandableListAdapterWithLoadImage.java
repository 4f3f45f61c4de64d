/*
 * Gives expandable-list adapters the same rounded-image loading as the flat base adapter. A task
 * on the image task manager fetches a bitmap from ImageManager, keyed by the MD5 of its path. The
 * result is then rounded on the UI thread and set as the view's background, with default_head as
 * the fallback.
 */
package com.garrovia.sdmail.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.cache.ImageManager;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.util.MD5Util;

public abstract class BaseExpandableListAdapterWithLoadImage extends BaseExpandableListAdapter {
	
	/** 转换view*/
	protected LayoutInflater inflater;
	
	/**
	 * Must be an Activity, since loadRoundedImg casts it to post back to the UI thread.
	 */
	protected Context mContext;
	
	
	

	/**
	 * 加载圆角图片
	 * 
	 */
	protected void loadRoundedImg(final String picPath, final ImageView imageView,
			final float imageSize) {
		// Work runs inside the image task, and view changes happen only in the runOnUiThread
		// block.
		TaskManagerFactory.createImageTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int num) {
			}

			@Override
			public void execute() {
				final Bitmap bitmap = ImageManager.instantiate().getBitmap(
						picPath, MD5Util.md5To32(picPath), imageSize);
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							showRoundedImg(imageView, bitmap);
						} else {
							showRoundedImg(imageView, getDefaultBitmap());
						}
					}
				});
			}
		});
	}
	/**
	 * Rounds with a radius argument of 5 and sets the result as the background, not the image
	 * source.
	 */
	private void showRoundedImg(ImageView imageView, Bitmap bitmap) {
		bitmap = ImageManager.instantiate().imageRounded(bitmap, false, true, 5);
		imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}
	private Bitmap getDefaultBitmap(){
		return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_head);
	}
}

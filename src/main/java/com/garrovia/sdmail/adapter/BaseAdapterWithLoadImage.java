/*
 * Base for list adapters that load row images off the UI thread. Each load queues a task on the
 * image task manager, and that task asks ImageManager for a bitmap keyed by the MD5 of the path
 * and sized by imageSize. The task then hands the result back through runOnUiThread, so mContext
 * must be an Activity before any load starts. A null bitmap falls back to a default picture.
 */
package com.garrovia.sdmail.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.cache.ImageManager;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.util.MD5Util;

/**
 * 用于加载图片
 */
public abstract class BaseAdapterWithLoadImage extends BaseAdapter {

	/** 转换view */
	protected LayoutInflater inflater;

	/**
	 * Set by subclasses. It must be an Activity because the loaders cast it to call runOnUiThread.
	 */
	protected Context mContext;

	/**
	 * 加载图片
	 * 
	 */
	protected void loadImg(final String picPath, final ImageView imageView,
			final float imageSize, final int defaltImage) {
		// The bitmap is fetched inside the task, and the ImageView is touched only in the posted
		// Runnable. If no bitmap comes back, the caller's defaltImage resource is shown instead.
		TaskManagerFactory.createImageTaskManager().addTask(new ITask() {

				@Override
				public void onTaskNumChanged(int num) {
				}

				@Override
				public void execute() {
					// The cache key is the 32-character MD5 of the path, so repeated loads of one
					// path share an entry.
					final Bitmap bitmap = ImageManager.instantiate().getBitmap(
							picPath, MD5Util.md5To32(picPath), imageSize);
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (bitmap != null) {
								imageView.setImageBitmap(bitmap);
							} else {
								imageView.setImageResource(defaltImage);
							}
						}
					});
				}
			});
	}
	
	/**
	 * 加载圆角图片
	 * 
	 */
	protected void loadRoundedImg(final String picPath, final ImageView imageView,
			final float imageSize) {
		// Same flow as loadImg, but both the loaded bitmap and the fallback are rounded. The
		// fallback is always the default_head drawable rather than a resource the caller chooses.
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
	 * Rounds the bitmap with ImageManager using a radius argument of 5, then sets it as the view's
	 * background drawable, not its image content.
	 */
	private void showRoundedImg(ImageView imageView, Bitmap bitmap) {
		bitmap = ImageManager.instantiate().imageRounded(bitmap, false, true, 5);
		imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}
	/**
	 * Decodes the resource again on every fallback, with no reuse between calls.
	 */
	private Bitmap getDefaultBitmap(){
		return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_head);
	}
}

/*
 * Supplies images to Html.fromHtml. Each img source gets a placeholder drawable at once, and a
 * queued task loads the bitmap through ImageManager, keyed by the MD5 of the URL. When the bitmap
 * arrives, the UI thread swaps it into that same drawable and sets the TextView's text again so
 * the spans are laid out at the new size.
 */
package com.garrovia.sdmail.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.garrovia.sdmail.cache.ImageManager;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;

/**
 * Html.fromHtml 的图片：先显示默认图，下载完成后换成网络图片并重排文字
 */
public class HtmlImageGetter implements Html.ImageGetter {

	private Context context;
	private TextView textView;
	private Drawable defaultDrawable;

	public HtmlImageGetter(Context context, TextView textView, Drawable defaultDrawable) {
		this.context = context;
		this.textView = textView;
		this.defaultDrawable = defaultDrawable;
	}

	@Override
	public Drawable getDrawable(final String source) {
		// Html keeps this object, so replacing its inner drawable later changes what the span
		// shows without building new text.
		final UrlDrawable drawable = new UrlDrawable();
		drawable.setInner(defaultDrawable);
		TaskManagerFactory.createImageTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNum) {
			}

			@Override
			public void execute() {
				// Runs off the UI thread with the screen width as the size limit.
				final Bitmap bitmap = ImageManager.instantiate().getBitmap(source, MD5Util.md5To32(source),
						ToolsUtil.getDisplayWidth(context));
				// A null bitmap leaves the placeholder showing. The cast below requires the
				// context to be an Activity.
				if (bitmap != null) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							drawable.setInner(new BitmapDrawable(context.getResources(), bitmap));
							// Setting the same text again makes the TextView measure the span
							// again with its new bounds.
							textView.setText(textView.getText());
						}
					});
				}
			}
		});
		return drawable;
	}

	/**
	 * A BitmapDrawable with no bitmap of its own; it takes its size from inner and draws only
	 * inner.
	 */
	private static class UrlDrawable extends BitmapDrawable {
		private Drawable inner;

		void setInner(Drawable d) {
			inner = d;
			// Bounds come from the intrinsic size, so the image shows at its own pixel size, not
			// scaled to the text width.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			setBounds(d.getBounds());
		}

		@Override
		public void draw(Canvas canvas) {
			inner.draw(canvas);
		}
	}
}

// Stand-in for xUtils' BitmapUtils (xUtils is not served by any registry): only the members this
// app calls. It hands the work on to Universal Image Loader, which the application initialises.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {

	/**
	 * The context is ignored; real xUtils sets up its caches from it.
	 */
	public BitmapUtils(Context context) {
	}

	public void display(ImageView container, String uri) {
		ImageLoader.getInstance().displayImage(uri, container);
	}
}

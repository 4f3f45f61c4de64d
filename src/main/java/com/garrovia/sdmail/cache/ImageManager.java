/*
 * Loads network images through two cache levels. getBitmap first checks an in-memory LruCache
 * keyed by key and requested size, then a file named key in an images folder under the app cache
 * directory. It downloads that file when it is absent, then decodes it downsampled to roughly the
 * requested size. download writes to a temporary file and renames it only after a full HTTP 200
 * body, so a partial download never appears under the key. imageRounded separately makes a
 * rounded-corner copy of a bitmap.
 */
package com.garrovia.sdmail.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.LruCache;

import com.garrovia.sdmail.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片：下载后按 key 缓存在应用缓存目录和内存中。在工作线程里调用。
 */
public class ImageManager {

	private static ImageManager instance;

	/**
	 * Capacity is counted in bytes through sizeOf, so about 4 MB of decoded pixels stay in memory
	 * before the least recently used entries are dropped.
	 */
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/**
	 * One shared instance, created lazily under the class lock.
	 */
	public static synchronized ImageManager instantiate() {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	/**
	 * @param url 图片地址
	 * @param key 缓存文件名
	 * @param size 大约的边长（px）
	 * @return 失败时为 null
	 */
	public Bitmap getBitmap(String url, String key, float size) {
		try {
			// The size is part of the memory key, so one file decoded at two sizes is cached
			// twice, while the disk file is shared by key alone.
			String memoryKey = key + "_" + (int) size;
			Bitmap bitmap = memoryCache.get(memoryKey);
			if (bitmap != null) {
				return bitmap;
			}
			File dir = new File(MyApplication.getInstance().getCacheDir(), "images");
			File file = new File(dir, key);
			if (!file.exists()) {
				dir.mkdirs();
				download(url, dir, file);
			}
			bitmap = getBitmapFromPath(file.getPath(), (int) size);
			if (bitmap != null) {
				memoryCache.put(memoryKey, bitmap);
			} else {
				// An undecodable file is deleted, so the next call downloads it again instead of
				// failing each time.
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	private void download(String url, File dir, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		// The temporary file sits in the same directory as the target, so renameTo stays within
		// one filesystem.
		File temp = File.createTempFile("img", null, dir);
		InputStream in = null;
		OutputStream out = null;
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("http " + conn.getResponseCode());
			}
			in = conn.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			out = null;
			if (!temp.renameTo(file)) {
				throw new Exception("rename " + file);
			}
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			// After a successful rename the temporary path no longer exists, so this delete only
			// removes leftovers from failed attempts.
			temp.delete();
			conn.disconnect();
		}
	}

	/**
	 * 本地图片，缩小到大约 size（px），失败时为 null
	 */
	public Bitmap getBitmapFromPath(String path, int size) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int longest = Math.max(options.outWidth, options.outHeight);
			int sample = 1;
			// Doubles the sample while half the side is still at least size. For longest 1000 and
			// size 200 the sample goes 1, 2, 4 and stops because 1000 / 8 = 125 is below 200, so
			// the image decodes at about 250 px. A size of 0 or less keeps full size.
			while (size > 0 && longest / (sample * 2) >= size) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 圆角图片
	 * 
	 * @param recycle 画完后回收原图
	 * @param antiAlias 边缘抗锯齿
	 * @param radius 圆角半径（px）
	 */
	public Bitmap imageRounded(Bitmap bitmap, boolean recycle, boolean antiAlias, int radius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(antiAlias);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// SRC_IN keeps the bitmap's pixels only where the rounded rectangle was drawn, which cuts
		// off the corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if (recycle) {
			bitmap.recycle();
		}
		return output;
	}
}

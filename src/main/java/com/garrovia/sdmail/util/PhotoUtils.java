/*
 * Launches the gallery and the camera with fixed request codes 0 and 1 and builds a crop intent,
 * so the calling Activity's onActivityResult tells results apart by those codes. takePicture
 * returns the path it chose, because the camera writes to that file; the caller keeps the path to
 * read the picture or to crop it with getZoomIntent.
 */
package com.garrovia.sdmail.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.UUID;

/**
 * Starts the gallery (request 0), the camera (request 1) and builds the crop intent the callers
 * start with request 2.
 */
public class PhotoUtils {

	public static void selectPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * Starts the camera writing into a new file on external storage; returns that file's path.
	 */
	public static String takePicture(Activity activity) {
		// A random UUID name means each call writes to a new file and never overwrites an earlier
		// picture.
		String path = Environment.getExternalStorageDirectory() + File.separator
				+ UUID.randomUUID().toString() + ".jpg";
		// The file is created before the camera starts, so the Uri points at an existing file.
		Uri output = Uri.fromFile(FileUtils.createNewFile(path));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		// The camera writes through this grant.
		intent.setClipData(ClipData.newRawUri("", output));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, 1);
		return path;
	}

	/**
	 * A square crop of source written as JPEG to output.
	 */
	public static Intent getZoomIntent(Uri source, Uri output) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// With aspect 1:1, outputX and outputY of 300 ask for a 300 by 300 pixel result; scale
		// lets the cropper enlarge smaller images.
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		// With return-data false, the cropped image goes to output only, and the result intent
		// carries no bitmap.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}
}

package com.garrovia.sdmail.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.UUID;

/**
 * 拍照(请求码1)、从相册选图(请求码0)与裁剪的意图
 */
public class PhotoUtils {

	/** 启动相机，照片写入新文件，返回其路径 */
	public static String takePicture(Activity activity) {
		String path = Environment.getExternalStorageDirectory().toString() + File.separator
				+ UUID.randomUUID().toString() + "camera.jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtils.createNewFile(path)));
		activity.startActivityForResult(intent, 1);
		return path;
	}

	public static void selectPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 0);
	}

	/** 把 src 裁成正方形 JPEG 写到 out */
	public static Intent getZoomIntent(Uri src, Uri out) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", false);
		return intent;
	}
}

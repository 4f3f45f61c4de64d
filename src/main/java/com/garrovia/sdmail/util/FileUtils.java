/*
 * Prepares an empty file for another component to write into, such as the camera file in
 * PhotoUtils.takePicture.
 */
package com.garrovia.sdmail.util;

import java.io.File;
import java.io.IOException;

/**
 * File helpers for the picture screens.
 */
public class FileUtils {

	/**
	 * Makes the parent folders and an empty file at the path when they are missing; returns the
	 * file either way.
	 */
	public static File createNewFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		// The mkdirs result isn't checked; a failure surfaces as the IOException below.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try {
			// Returns false without error when the file already exists, so an existing file is
			// kept, not truncated.
			file.createNewFile();
		} catch (IOException e) {
			// The failure is only logged; the caller still gets the File and must cope with it not
			// existing.
			LogUtil.e("FileUtils", "createNewFile " + path + ": " + e);
		}
		return file;
	}
}

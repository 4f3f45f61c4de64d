package com.garrovia.sdmail.util;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

	/** 建好上级目录并创建文件（已存在则不动），总是返回该文件 */
	public static File createNewFile(String path) {
		File file = new File(path);
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
		} catch (IOException e) {
			LogUtil.e("FileUtils", "createNewFile " + path + ": " + e);
		}
		return file;
	}
}

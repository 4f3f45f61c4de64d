/*
 * Saves and loads one Java-serialized object per key as a private app file. readObject returns
 * null on any failure, and writeObject only prints the stack trace.
 */
package com.garrovia.sdmail.cache;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把对象序列化保存到应用私有文件（文件名为 key）
 */
public class ObjectUtil {

	/** 没有保存过或读取失败时为 null */
	public static Object readObject(Context context, String key) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(context.openFileInput(key));
			return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			// Errors on close are ignored so they cannot replace the value already being returned.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public static void writeObject(Context context, String key, Object object) {
		ObjectOutputStream out = null;
		try {
			// MODE_PRIVATE replaces any earlier file for the same key.
			out = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE));
			out.writeObject(object);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}

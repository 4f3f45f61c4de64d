/*
 * Wraps two private SharedPreferences files: USER for login data, which clearSP wipes, and SETTING
 * for switches, which survive logout. Every write commits synchronously, so a value read right
 * after a set is already saved.
 */
package com.garrovia.sdmail.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrovia.sdmail.model.User;

/**
 * 本地保存的用户信息和设置。用户信息（注销时清除）和设置分存两个文件。
 * String getters return null when the value was never stored.
 */
public class SharedUtil {

	private static final String USER = "user_info";
	private static final String SETTING = "setting";

	/**
	 * Looked up on every call; Android caches the SharedPreferences object per file name, so this
	 * does not reread the file.
	 */
	private static SharedPreferences sp(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static String getUser(Context context, String key) {
		return sp(context, USER).getString(key, null);
	}

	private static void setUser(Context context, String key, String value) {
		// commit blocks until the value is written to disk, unlike apply.
		sp(context, USER).edit().putString(key, value).commit();
	}

	private static boolean getSetting(Context context, String key, boolean def) {
		// def is returned until the key is first set.
		return sp(context, SETTING).getBoolean(key, def);
	}

	private static void setSetting(Context context, String key, boolean value) {
		sp(context, SETTING).edit().putBoolean(key, value).commit();
	}

	/**
	 * 登录成功后保存用户信息。password 为明文（自动登录时再次传给 NetUtil.login）。
	 */
	public static void setUserInfo(Context context, User user, String name, String password) {
		// One editor and one commit, so all fields are saved together.
		SharedPreferences.Editor editor = sp(context, USER).edit();
		// A null user stores null for these keys, which SharedPreferences treats as removing them,
		// so the getters then return null.
		editor.putString("user_id", user == null ? null : user.getUser_id());
		editor.putString("type", user == null ? null : user.getType());
		editor.putString("storeId", user == null ? null : user.getStoreId());
		editor.putString("storeName", user == null ? null : user.getStoreName());
		editor.putString("headImage", user == null ? null : user.getHeadImage());
		editor.putString("sessionId", user == null ? null : user.getSessionId());
		// name and password are written even when user is null.
		editor.putString("name", name);
		editor.putString("password", password);
		editor.commit();
	}

	/**
	 * 注销：清除保存的用户信息，设置保留。
	 */
	public static void clearSP(Context context) {
		// Only the USER file is cleared, so notification and share switches keep their values
		// across logout.
		sp(context, USER).edit().clear().commit();
	}

	public static String getUserId(Context context) {
		return getUser(context, "user_id");
	}

	public static void setUserId(Context context, String userId) {
		setUser(context, "user_id", userId);
	}

	public static String getUserName(Context context) {
		return getUser(context, "name");
	}

	public static void setUserName(Context context, String name) {
		setUser(context, "name", name);
	}

	public static String getUserPassword(Context context) {
		return getUser(context, "password");
	}

	public static void setUserPassword(Context context, String password) {
		setUser(context, "password", password);
	}

	public static String getUserType(Context context) {
		return getUser(context, "type");
	}

	public static void setUserType(Context context, String type) {
		setUser(context, "type", type);
	}

	public static String getSessionId(Context context) {
		return getUser(context, "sessionId");
	}

	public static void setSessionId(Context context, String sessionId) {
		setUser(context, "sessionId", sessionId);
	}

	/**
	 * storeId, storeName and headImage have no single setters here; only setUserInfo writes them.
	 */
	public static String getStoreId(Context context) {
		return getUser(context, "storeId");
	}

	public static String getStoreName(Context context) {
		return getUser(context, "storeName");
	}

	public static String getHeadImage(Context context) {
		return getUser(context, "headImage");
	}

	// 分享平台开关，默认关闭
	public static boolean getWeiboSina(Context context) {
		return getSetting(context, "weiboSina", false);
	}

	public static void setWeiboSina(Context context, boolean on) {
		setSetting(context, "weiboSina", on);
	}

	public static boolean getWeixinFriends(Context context) {
		return getSetting(context, "weixinFriends", false);
	}

	public static void setWeixinFriends(Context context, boolean on) {
		setSetting(context, "weixinFriends", on);
	}

	public static boolean getFriendCircle(Context context) {
		return getSetting(context, "friendCircle", false);
	}

	public static void setFriendCircle(Context context, boolean on) {
		setSetting(context, "friendCircle", on);
	}

	public static boolean getWeiboQQ(Context context) {
		return getSetting(context, "weiboQQ", false);
	}

	// 消息提醒开关，默认打开
	public static boolean getSocialMsgState(Context context) {
		// The message switches default to true, so each kind of notice is on until the user turns
		// it off.
		return getSetting(context, "socialMsg", true);
	}

	public static void setSocialMsgState(Context context, boolean on) {
		setSetting(context, "socialMsg", on);
	}

	public static boolean getSystemMsgState(Context context) {
		return getSetting(context, "systemMsg", true);
	}

	public static void setSystemMsgState(Context context, boolean on) {
		setSetting(context, "systemMsg", on);
	}

	public static boolean getFriendMsgState(Context context) {
		return getSetting(context, "friendMsg", true);
	}

	public static void setFriendMsgState(Context context, boolean on) {
		setSetting(context, "friendMsg", on);
	}
}

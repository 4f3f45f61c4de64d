/*
 * Collects stateless static helpers for strings, validation, number formatting, coloured Html
 * text, keyboard control and storage checks. Only the Html and keyboard methods touch views, so
 * those must run on the UI thread.
 */
package com.garrovia.sdmail.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garrovia.sdmail.http.HttpUtil;
import com.garrovia.sdmail.model.Query;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * 常用工具方法
 */
public class ToolsUtil {

	/**
	 * Hex colours placed into the font tags that font builds.
	 */
	private static final String RED = "#EC1B26";
	private static final String BLACK = "#333333";

	/** null 或空白 */
	public static boolean isEmpty(String s) {
		// "  " counts as empty here but not in StringIsNull; "null" is the reverse.
		return s == null || s.trim().length() == 0;
	}

	/** null、"" 或服务器返回的 "null" */
	public static boolean StringIsNull(String s) {
		// No trimming: " " does not count as null here.
		return s == null || "".equals(s) || "null".equals(s);
	}

	public static String nullToString(String s) {
		return s == null ? "" : s;
	}

	/** UTF-8 URL 编码，null 为 "" */
	public static String encoder(String s) {
		if (s == null) {
			return "";
		}
		try {
			// Spaces become "+" and non-ASCII characters become percent-encoded UTF-8 bytes,
			// because URLEncoder uses form encoding.
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** 32位小写 MD5 */
	public static String md5(String s) {
		// Null in gives null out, since MD5Util catches the failure.
		return MD5Util.md5To32(s);
	}

	public static boolean isQuerySeccess(Query query) {
		// runNumber 1 marks success; a null query counts as failure.
		return query != null && query.getRunNumber() == 1;
	}

	/** 手机号：1开头的11位数字 */
	public static boolean checkPhone(String phone) {
		// matches needs the whole string to fit: "12345678901" passes, while a leading "+86" or a
		// space fails.
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 固定电话：可带区号（0开头3-4位，可加"-"），号码7-8位 */
	public static boolean checkHomePhone(String phone) {
		// "010-12345678" and "12345678" pass; without the hyphen "01012345678" also passes as 010
		// plus eight digits.
		return phone != null && phone.matches("(0\\d{2,3}-?)?\\d{7,8}");
	}

	/** 非负小数或整数 */
	public static boolean isDecimal(String s) {
		// "12" and "12.5" pass; "12.", ".5" and "-1" fail.
		return s != null && s.matches("\\d+(\\.\\d+)?");
	}

	/** yyyy-MM-dd，month 从1开始 */
	public static String getDate(int year, int month, int day) {
		// Zero-padded, so month 3 and day 5 become "03" and "05".
		return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
	}

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 保留两位小数 */
	public static String setToTwoPoint(double d) {
		// Rounds half up in decimal, so 3.456 gives "3.46"; Locale.US keeps "." as the separator.
		return String.format(Locale.US, "%.2f", d);
	}

	public static String getDouble(double d) {
		return setToTwoPoint(d);
	}

	public static int getInt(Double d) {
		// A null d throws on unboxing; Math.round rounds half up, so 2.5 gives 3 and -2.5 gives
		// -2.
		return (int) Math.round(d);
	}

	/** 支付方式代码转名称，未知代码为 null */
	public static String getPayTypeBuyCode(String code) {
		// Only the online code is known; every other code gives null, so callers must handle that.
		if (Constants.ORDERTYPE_PAY_ON_LINE.equals(code)) {
			return "在线支付";
		}
		return null;
	}

	/** 红色文字的 html，用 Html.fromHtml 显示 */
	public static String getTextColorRed(String text) {
		return font(text, RED);
	}

	public static void setTextColorRed(TextView tv, String text) {
		tv.setText(Html.fromHtml(font(text, RED)));
	}

	public static void setTextColorBlackAndRed(TextView tv, String black, String red) {
		setTextColor(tv, black, BLACK, red, RED);
	}

	public static void setTextColorRedAndBlack(TextView tv, String red, String black) {
		setTextColor(tv, red, RED, black, BLACK);
	}

	public static void setTextColor(TextView tv, String text1, String color1, String text2,
			String color2) {
		tv.setText(Html.fromHtml(font(text1, color1) + font(text2, color2)));
	}

	private static String font(String text, String color) {
		// htmlEncode escapes the text, so "<" or "&" show literally instead of being read as
		// markup; null text yields an empty font tag.
		return "<font color=\"" + color + "\">" + TextUtils.htmlEncode(nullToString(text))
				+ "</font>";
	}

	/** 删除线（原价） */
	public static void setTextViewLineCenter(TextView tv) {
		// OR keeps the paint flags already set.
		tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	/** 图片文件转 Base64 文本，没有或读不出时为 "" */
	public static String getStreamFromBitMap(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			// The whole file is read into memory, then encoded as Base64 without line breaks; a
			// missing file or a read error gives "".
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		} finally {
			// Close errors are ignored because the result has already been decided.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/** 隐藏软键盘：进入页面时不弹出，已弹出的收起 */
	public static void hideSoftInput(Activity activity) {
		// SOFT_INPUT_STATE_HIDDEN affects the window when it next gains focus; the focused-view
		// step below closes a keyboard that is already up.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		View focus = activity.getCurrentFocus();
		// The window token comes from the focused view; with no focus, nothing is hidden.
		if (focus != null) {
			hideSoftKeyboard(activity, focus);
		}
	}

	public static void hideSoftKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showSoftKeyboard(Context context, EditText editText) {
		// Focus comes first, since showSoftInput only acts on the view that has focus.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/** SD卡已挂载且有剩余空间 */
	public static boolean isAvailableSpace(Context context) {
		// The mount state is checked first, so usable space is only asked of mounted storage; any
		// free byte counts as available.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().getUsableSpace() > 0;
	}

	public static boolean isNetworkConnected(Context context) {
		// Delegates to HttpUtil.checkNet.
		return HttpUtil.checkNet(context);
	}
}

/*
 * Builds confirmation, single-button and list dialogs; every builder ends in show, which applies
 * the two dismiss flags and then displays the dialog. callBack is called only from a button or
 * item click, so it must not be null if one can be tapped.
 */
package com.garrovia.sdmail.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.garrovia.sdmail.inter.MyDialogInterface;
import com.garrovia.sdmail.inter.MyDialogInterface2;

/**
 * 确认对话框。确定时回调，取消时不回调。
 */
public class MyDialogUtil {

	public static void alertDialog(Context context, String msg, MyDialogInterface callBack) {
		// The defaults allow closing with back and by touching outside, and neither calls
		// callBack.
		alertDialog(context, msg, callBack, true, true);
	}

	/**
	 * @param cancelable 返回键可关闭
	 * @param canceledOnTouchOutside 点对话框外可关闭
	 */
	public static void alertDialog(Context context, String msg,
			final MyDialogInterface callBack, boolean cancelable,
			boolean canceledOnTouchOutside) {
		// The negative button has a null listener, so 取消 just closes the dialog with no callback.
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示")
				.setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog closes by itself after this click.
						callBack.dialogCallBack();
					}
				}).setNegativeButton("取消", null).create();
		show(dialog, cancelable, canceledOnTouchOutside);
	}

	public static void alertDialog2(Context context, String msg, MyDialogInterface callBack) {
		// Exactly the same dialog as alertDialog with the default flags.
		alertDialog(context, msg, callBack);
	}

	/**
	 * 列表选择，回调选中项的下标
	 */
	public static void alertDialogList(Context context, String title, String[] items,
			final MyDialogInterface2 callBack, boolean cancelable,
			boolean canceledOnTouchOutside) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the 0-based index into items; picking an item also closes the
						// dialog.
						callBack.dialogCallBack(which);
					}
				}).create();
		show(dialog, cancelable, canceledOnTouchOutside);
	}

	/**
	 * 只有一个"确定"按钮的提示，只能由它关闭
	 */
	public static void alertDialogSingleButton(Context context, String msg,
			final MyDialogInterface callBack) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示")
				.setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.dialogCallBack();
					}
				}).create();
		// Both flags false, so back and outside taps do nothing and the button is the only way
		// out.
		show(dialog, false, false);
	}

	private static void show(AlertDialog dialog, boolean cancelable,
			boolean canceledOnTouchOutside) {
		// Set before show so they apply from the moment the dialog appears.
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
	}
}

/*
 * Reports whether the wallet package is installed by asking PackageManager for its info.
 */
package com.garrovia.sdmail.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查便利宝钱包应用是否已安装
 */
public class MobileSecurePayHelper {

	private static final String WALLET_PACKAGE = "com.gss.pay.wallet";
	private Context context;

	public MobileSecurePayHelper(Context context) {
		this.context = context;
	}

	public boolean detectMobile_sp() {
		try {
			// Flags 0 asks for the basic info only; a missing package throws
			// NameNotFoundException, which means false.
			context.getPackageManager().getPackageInfo(WALLET_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}

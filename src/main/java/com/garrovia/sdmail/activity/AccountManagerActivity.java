/*
 * Only forwards: it opens the address manager with from=account and finishes itself at once.
 */
package com.garrovia.sdmail.activity;

import android.os.Bundle;

/**
 * 账户管理：进入收货地址管理（from=account，点击地址可查看和修改）
 */
public class AccountManagerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		skip("from", "account", AddressManagerActivity.class, true);
	}
}

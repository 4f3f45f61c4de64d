/*
 * Hosts the five bottom tabs. TAB_FRAGMENTS and TAB_IDS are parallel arrays, so index i names both
 * the fragment class, which is also its tag, and the tab view. setTab is the only path for
 * switching. It is called at start, on a new intent carrying userloginflag, on tab clicks, and on
 * result 300 with tab_index. onCreate also starts the heartbeat alarm through AlartMangerUtil.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.util.AlartMangerUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * The home screen: five tabs, each a fragment kept once made.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The order must match TAB_IDS. These names are instantiated by reflection, so renaming a
	 * fragment class means changing its string here.
	 */
	private static final String[] TAB_FRAGMENTS = { "com.garrovia.sdmail.fragment.IndexFragment",
			"com.garrovia.sdmail.fragment.QuickBuyFragment", "com.garrovia.sdmail.fragment.CartFragment",
			"com.garrovia.sdmail.fragment.AccountFragment", "com.garrovia.sdmail.fragment.MoreFragment" };
	private static final int[] TAB_IDS = { R.id.tab_index, R.id.tab_quick_buy, R.id.tab_cart,
			R.id.tab_account, R.id.tab_more };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_layout);
		super.onCreate(savedInstanceState);
		for (int id : TAB_IDS) {
			getView(id).setOnClickListener(this);
		}
		// A missing extra gives 0, the index tab. For example, userloginflag 2 opens the cart.
		setTab(getIntent().getIntExtra("userloginflag", 0));
		AlartMangerUtil.startHeartAlart(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.hasExtra("userloginflag")) {
			setTab(intent.getIntExtra("userloginflag", 0));
		}
	}

	/**
	 * An index outside 0–4 detaches every tab and selects none.
	 */
	public void setTab(int index) {
		// A tab that is left loses only its view (detach), so its fragment lives on with the screen.
		// Tabs are found by tag, so the fragments restored after a recreation are met too.
		FragmentManager fm = getSupportFragmentManager();
		// Runs earlier commits first, so a fragment added by the previous switch is found by its
		// tag and not added twice.
		fm.executePendingTransactions();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
			Fragment fragment = fm.findFragmentByTag(TAB_FRAGMENTS[i]);
			if (i != index && fragment != null) {
				ft.detach(fragment);
			} else if (i == index && fragment == null) {
				ft.add(R.id.fl_content, Fragment.instantiate(this, TAB_FRAGMENTS[i]), TAB_FRAGMENTS[i]);
			} else if (i == index) {
				ft.attach(fragment);
			}
		}
		// Lets a switch that arrives after the state is saved go through instead of throwing. Such
		// a switch may be lost if the activity is then recreated.
		ft.commitAllowingStateLoss();
		for (int i = 0; i < TAB_IDS.length; i++) {
			((TextView) getView(TAB_IDS[i])).setSelected(i == index);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				setTab(i);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes results on to the fragment that asked (CartFragment's 201).
		super.onActivityResult(requestCode, resultCode, data);
		// Result 300 switches tabs. A missing tab_index falls back to tab 0.
		if (resultCode == 300 && data != null) {
			setTab(data.getIntExtra("tab_index", 0));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

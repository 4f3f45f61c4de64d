/*
 * Loads the current user's visibility settings from the server and shows one row per dynamic
 * category. Each row opens PermissionSetSelectActivity so that category's access can be changed.
 * initData fetches and parses on a background task, then on the UI thread stores the beans in
 * mList and calls showData, which maps each bean's category code to a pair of text views. The
 * codes "1" to "6" tie showData, onClick and getAccess together, so each row opens the selector
 * for the category it displays. When the selector returns result code 300, the whole list is
 * fetched again.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.PermissionSetBack;
import com.garrovia.sdmail.model.PermissionSetBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PermissionSetActivity extends BaseActivityWithTopView implements
		OnClickListener {
	private View ll_store, ll_product, ll_trade, ll_partner,
			ll_product_dynamic, ll_promotion;
	private TextView tv_store, tv_product, tv_trade, tv_partner,
			tv_product_dynamic, tv_promotion, tv_partner_show,
			tv_product_dynamic_show, tv_promotion_show;
	private TextView tv_store_show, tv_product_show, tv_trade_show;
	/**
	 * Holds the last successful server list. getAccess reads it, so it is empty until the first
	 * load succeeds.
	 */
	private List<PermissionSetBean> mList = new ArrayList<PermissionSetBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.permission_setting);
		super.onCreate(savedInstanceState);

		initView();
		setTitle("权限设置");
		setLeftTextView("返回", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		initData();
	}

	private void initData() {
		setLoadingShow(true, true, 0, null, null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void execute() {
				// The network call and the JSON parsing run off the UI thread. Only the view
				// updates are posted back through runOnUiThread.
				final String result = NetUtil.permission_list(mContext,
						SharedUtil.getUserId(mContext));
				final PermissionSetBack back = ParserJson
						.permission_set_list(result);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setLoadingShow(false, false, 0, null, null);
						// A response counts as success only when it parsed, has a query whose run
						// number is 1, and carries a list. Anything else shows the connection
						// error with a retry.
						if (back != null && back.getQuery() != null
								&& 1 == back.getQuery().getRunNumber()
								&& back.getPermissionsetList() != null) {
							// A successful but empty list shows the no-data message and leaves the
							// earlier rows as they were.
							if (back.getPermissionsetList().size() == 0) {
								setLoadingShow(true, false, 0,
										getString(R.string.no_data), null);
							} else {
								// Clearing before addAll keeps a reload from duplicating entries.
								mList.clear();
								mList.addAll(back.getPermissionsetList());
								showData();
							}
						} else {
							setLoadingShow(true, false, 0,
									Constants.connect_error,
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											// The retry repeats the whole fetch, including the
											// loading indicator.
											initData();
										}
									});
						}
					}
				});
			}

			@Override
			public void onTaskNumChanged(int taskNum) {

			}

		});
	}

	private void showData() {
		for (PermissionSetBean bean : mList) {
			String type = bean.getAccessRight();
			String content = bean.getCirclesRight();
			// Codes map to rows as follows: 1 trade, 2 partner, 3 product dynamic, 4 promotion, 5
			// store, 6 product. Other numbers are skipped, and a null or non-numeric code makes
			// Integer.valueOf throw NumberFormatException.
			switch (Integer.valueOf(bean.getDynamiCategory())) {
			case 1:
				setText(tv_trade, tv_trade_show, type, content);
				break;
			case 2:
				setText(tv_partner, tv_partner_show, type, content);
				break;
			case 3:
				setText(tv_product_dynamic, tv_product_dynamic_show, type,
						content);
				break;
			case 4:
				setText(tv_promotion, tv_promotion_show, type, content);
				break;
			case 5:
				setText(tv_store, tv_store_show, type, content);
				break;
			case 6:
				setText(tv_product, tv_product_show, type, content);
				break;
			}
		}
	}

	/**
	 * Writes the access label into tv and makes tv2 visible only for access 3, where tv2 carries
	 * the bean's circles text. For example, type "3" with content "A" sets the chosen-circles
	 * label and shows "A". Codes outside 1 to 3 leave both views untouched.
	 */
	private void setText(TextView tv, TextView tv2, String type, String content) {
		switch (Integer.valueOf(type)) {
		case 1:
			tv.setText("所有人");
			tv2.setVisibility(View.GONE);
			break;
		case 2:
			tv.setText("仅自己");
			tv2.setVisibility(View.GONE);
			break;
		case 3:
			tv.setText("设定商圈");
			tv2.setVisibility(View.VISIBLE);
			tv2.setText(content);
			break;
		}
	}

	private void initView() {
		tv_store = getView(R.id.tv_store);
		tv_product = getView(R.id.tv_product);
		tv_trade = getView(R.id.tv_trade);
		tv_partner = getView(R.id.tv_partner);
		tv_product_dynamic = getView(R.id.tv_product_dynamic);
		tv_promotion = getView(R.id.tv_promotion);

		tv_store_show = getView(R.id.tv_store_show);
		tv_product_show = getView(R.id.tv_product_show);
		tv_trade_show = getView(R.id.tv_trade_show);
		tv_partner_show = getView(R.id.tv_partner_show);
		tv_product_dynamic_show = getView(R.id.tv_product_dynamic_show);
		tv_promotion_show = getView(R.id.tv_promotion_show);

		ll_store = getView(R.id.ll_store);
		ll_product = getView(R.id.ll_product);
		ll_trade = getView(R.id.ll_trade);
		ll_partner = getView(R.id.ll_partner);
		ll_product_dynamic = getView(R.id.ll_product_dynamic);
		ll_promotion = getView(R.id.ll_promotion);

		ll_store.setOnClickListener(this);
		ll_product.setOnClickListener(this);
		ll_trade.setOnClickListener(this);
		ll_partner.setOnClickListener(this);
		ll_product_dynamic.setOnClickListener(this);
		ll_promotion.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each row sends the same code that showData uses to fill it, for example ll_store sends
		// "5" and category 5 fills tv_store.
		switch (v.getId()) {
		case R.id.ll_product:
			gotoOtherActivity("6");
			break;
		case R.id.ll_store:
			gotoOtherActivity("5");
			break;
		case R.id.ll_trade:
			gotoOtherActivity("1");
			break;
		case R.id.ll_partner:
			gotoOtherActivity("2");
			break;
		case R.id.ll_product_dynamic:
			gotoOtherActivity("3");
			break;
		case R.id.ll_promotion:
			gotoOtherActivity("4");
			break;
		default:
			break;
		}
	}

	private void gotoOtherActivity(String category) {
		Intent intent = new Intent(mContext, PermissionSetSelectActivity.class);
		intent.putExtra("category", category);
		intent.putExtra("access", getAccess(category));
		// Passes the current access so the selector can mark it. The selector gets request code
		// 200, but onActivityResult checks only the result code.
		startActivityForResult(intent, 200);
	}

	/**
	 * Returns the access right of the first bean whose category equals the argument, or "" when
	 * none matches. With category "5" and a bean {category "5", access "3"}, it returns "3".
	 */
	private String getAccess(String category) {
		String access = "";
		for (PermissionSetBean bean : mList) {
			if (category.equals(bean.getDynamiCategory())) {
				access = bean.getAccessRight();
				break;
			}
		}
		return access;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PermissionSetSelectActivity finishes with code 300 and a non-null Intent after a
		// successful change, which triggers a full reload.
		if (data != null && 300 == resultCode) {
			initData();
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

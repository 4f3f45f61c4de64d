/*
 * Lists the current user's coupons that can be used for the storeId passed in the intent, fetching
 * them in the background with a retry on failure. Tapping a coupon returns result 300 to the
 * caller with its note, its id, and either a discount rate or a price. The caller's position extra
 * is echoed back unchanged.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.MyCouponAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.MyCoupon;
import com.garrovia.sdmail.model.myCouponListBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CouponCanUsedActivity extends BaseActivityWithTopView implements AdapterView.OnItemClickListener {

	private ListView lv_coupon;
	private MyCouponAdapter canUsedAdapter;
	private int type = 1;
	private List<MyCoupon> listNoUse = new ArrayList<MyCoupon>();
	private String storeId;
	/**
	 * Holds the caller's position extra, not a row index; onItemClick's own position parameter
	 * shadows it.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.coupon_canused_layout);
		super.onCreate(savedInstanceState);

		initView();

		setAdapter();

		// Read before getCouponData, which sends storeId with the request.
		storeId = getIntent().getStringExtra("storeId");

		position = getIntent().getIntExtra("position", 0);

		getCouponData();

	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		lv_coupon = getView(R.id.lv_coupon);

		lv_coupon.setOnItemClickListener(this);
		setTitle("可用优惠券");
		setLeftTextView("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		canUsedAdapter = new MyCouponAdapter(mContext, listNoUse, type);
		lv_coupon.setAdapter(canUsedAdapter);
	}

	/***
	 * 按店铺获取当前用户可用的优惠券
	 */
	private void getCouponData() {

		setLoadingShow(true, true, 0, null, null);

		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int num) {

			}

			@Override
			public void execute() {

				final String result = NetUtil.getConponByStore(mContext, SharedUtil.getUserId(mContext), storeId);
				final myCouponListBean bean = ParserJson.coupon_list(result);

				runOnUiThread(new Runnable() {
					public void run() {
						// 成功的
						if (bean != null && bean.getQuery() != null && bean.getQuery().getRunNumber() == 1) {
							if (bean.getGiftCardList() != null && bean.getGiftCardList().size() > 0) {
								setLoadingShow(false, false, 0, getString(R.string.no_data), null);
								// Cleared before refilling, so a retry after an error never
								// duplicates rows.
								listNoUse.clear();
								for (int i = 0; i < bean.getGiftCardList().size(); i++) {
									MyCoupon mc = new MyCoupon();
									// Each raw gift card is wrapped in a MyCoupon, which is the
									// item type the adapter holds.
									mc.setCopy(bean.getGiftCardList().get(i));
									listNoUse.add(mc);
								}
								canUsedAdapter.notifyDataSetChanged();
							} else {
								dataNull();
							}

							// An empty list on success shows "no data" rather than the connection
							// error.
							return;
						}
						connectError();

					}
				});
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		/**
		 * 统计时长
		 */
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void dataNull() {
		setLoadingShow(true, false, 0, getString(R.string.no_data), null);
	}

	private void connectError() {
		// Tapping the error view calls getCouponData again.
		setLoadingShow(true, false, 0, Constants.connect_error, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getCouponData();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent();
		i.putExtra("name", listNoUse.get(position).getCopy().getDctNote());
		// A dctType of "1" sends a "rate" extra, and any other type sends a "price" extra, so
		// exactly one of the two is present.
		if ("1".equals(listNoUse.get(position).getCopy().getDctType())) {
			i.putExtra("rate", Double.valueOf(listNoUse.get(position).getCopy().getDctRate()));
		} else {
			i.putExtra("price", Double.valueOf(listNoUse.get(position).getCopy().getProdPrice()));
		}
		// this.position is the caller's value, while the bare position used on the other lines is
		// the tapped row.
		i.putExtra("position", this.position);
		i.putExtra("id", listNoUse.get(position).getCopy().getCardNo());
		setResult(300, i);
		finish();
	}
}

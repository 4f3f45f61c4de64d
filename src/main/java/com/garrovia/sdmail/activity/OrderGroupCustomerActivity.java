/*
 * Shows the current user's group-buy orders in the paged list provided by BaseXListViewActivity.
 * initOption sets the title and back button, binds an OrderGroupCustomerAdapter to mList, then
 * starts loading. getResult fetches one page.
 */
package com.garrovia.sdmail.activity;

import android.view.View;

import com.garrovia.sdmail.adapter.OrderGroupCustomerAdapter;
import com.garrovia.sdmail.model.OrderGroupCustomerBack;
import com.garrovia.sdmail.model.OrderGroupCustomerBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 团购订单
 */
public class OrderGroupCustomerActivity extends
		BaseXListViewActivity<OrderGroupCustomerBean> {
	@Override
	public void initOption() {
		setTitle("团购订单");
		setLeftTextView("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new OrderGroupCustomerAdapter(mContext, mList);
		mListView.setAdapter(adapter);
		initData();
	}

	@Override
	public List getResult() {
		String connectResult = NetUtil.orderGroupCustomer(mContext,
				SharedUtil.getUserId(mContext), page, 14);
		OrderGroupCustomerBack back = ParserJson
				.orderGroupCustomer(connectResult);
		List<OrderGroupCustomerBean> back_list = null;
		if (back != null) {
			back_list = back.getGroup_list();
		}
		return back_list;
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

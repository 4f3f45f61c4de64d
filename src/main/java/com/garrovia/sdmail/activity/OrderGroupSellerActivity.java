/*
 * Shows a seller's group-buy orders in the paged list provided by BaseXListViewActivity.
 * initOption binds an OrderGroupSellerAdapter to mList and starts loading. getResult fetches each
 * page using both the user id and the store id.
 */
package com.garrovia.sdmail.activity;

import android.view.View;

import com.garrovia.sdmail.adapter.OrderGroupSellerAdapter;
import com.garrovia.sdmail.model.OrderGroupSellerBack;
import com.garrovia.sdmail.model.OrderGroupSellerBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 卖家的团购订单列表
 */
public class OrderGroupSellerActivity extends
		BaseXListViewActivity<OrderGroupSellerBean> {

	@Override
	public void initOption() {
		// 设置Title和左上角按钮功能
		setTitle("团购订单");
		setLeftTextView("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new OrderGroupSellerAdapter(mContext, mList);
		mListView.setAdapter(adapter);
		initData();
	}

	@Override
	public List getResult() {
		String connectResult = NetUtil.orderGroupSeller(mContext,
				SharedUtil.getUserId(mContext),
				SharedUtil.getStoreId(mContext), page, 14);
		OrderGroupSellerBack back = ParserJson.orderGroupSeller(connectResult);
		List<OrderGroupSellerBean> back_list = null;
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

/*
 * Shows a paged list of suggested products for the current user and opens a product detail screen
 * when a row is tapped. getResult fetches and parses one page at a time, and initOption wires the
 * adapter and click handler before initData starts loading. If the detail screen returns 300 with
 * data, this screen passes the same data back with code 201 and closes.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garrovia.sdmail.adapter.CartToShopAdapter;
import com.garrovia.sdmail.model.CartToShopBack;
import com.garrovia.sdmail.model.CartToShopBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 猜你喜欢
 */
public class CartToShopActivity extends BaseXListViewActivity<CartToShopBean>{
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The return skips the base handler once the result has been forwarded.
		if(data!=null && 300==resultCode){
			setResult(201,data);
			finish();
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void initOption() {
		setTitle("猜你喜欢");
		setLeftTextView("返回", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// The position is shifted down by one before indexing mList, so row position 1
				// maps to mList index 0. Rows without a product id do nothing when tapped.
				CartToShopBean shopBean = mList.get(position-1);
				if(shopBean!=null && !ToolsUtil.isEmpty(shopBean.getProduct_id())){
					skipForResult("productId", shopBean.getProduct_id(), ProductInfoActivity.class, 200);
				}
			}
		});
		
		adapter = new CartToShopAdapter(mContext, mList);
		mListView.setAdapter(adapter);
		
		initData();
	}
	
	@Override
	public List<CartToShopBean> getResult() {
		// Page is the paging counter kept by the base list activity (1-based); cartToShop takes a
		// 0-based page.
		String json = NetUtil.cartToShop(mContext,page - 1, SharedUtil.getUserId(mContext));
		CartToShopBack backErp = ParserJson.cartToShop(json);
		// A null reply or a missing product list yields null rather than an empty list.
		if(backErp!=null && backErp.getPoroduct_list()!=null){
			return backErp.getPoroduct_list();
		}
		return null;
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

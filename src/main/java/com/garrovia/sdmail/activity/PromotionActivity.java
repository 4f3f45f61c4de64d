/*
 * Lists discounted products using the shared XListView base activity. initOption sets the title,
 * back button, row click and adapter, turns load-more off and starts loading; getResult fetches
 * one page of up to 14 items for the base class.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garrovia.sdmail.adapter.PromotionListAdapter;
import com.garrovia.sdmail.model.PromotionBean;
import com.garrovia.sdmail.model.PromotionListBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PromotionActivity extends BaseXListViewActivity<PromotionBean> {

	@Override
	public void initOption() {

		setTitle("特价专区");

		setLeftTextView("返回", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				// position - 1 skips the list's header row.
				PromotionBean bean = mList.get(position-1);
				
				Intent intent = new Intent(mContext,
						ProductInfoActivity.class);
				intent.putExtra("productId", bean.getProduct_id());
				mContext.startActivityForResult(intent, 200);
			}
		});
		
		adapter = new PromotionListAdapter(mContext, mList);
		mListView.setAdapter(adapter);
		// With load-more off, only the refreshed first page is normally shown.
		mListView.setPullLoadEnable(false);
		initData();
	}

	@Override
	public List getResult() {

		String result = NetUtil.promotion(mContext, page, 14,SharedUtil.getUserId(mContext));
		PromotionListBean back = ParserJson.promotion(result);
		// Returns null when parsing gives no bean.
		if (back != null)
			return back.getPoroduct_list();
		else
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

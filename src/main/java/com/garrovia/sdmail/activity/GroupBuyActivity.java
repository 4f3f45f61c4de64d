/*
 * Lists group-buy offers page by page through the base list activity's paging and refresh. Tapping
 * an entry opens GroupBuyDetailActivity with that offer's groupbuy_id as an intent extra.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garrovia.sdmail.adapter.GroupBuyAdapter;
import com.garrovia.sdmail.model.GroupBuyBean;
import com.garrovia.sdmail.model.GroupBuyListBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @Description:推荐团购
 */
public class GroupBuyActivity extends BaseXListViewActivity<GroupBuyBean> {
	
	
	@Override
	public void initOption() {
		setTitle("团购专区");
		setLeftTextView("返回", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent =new Intent(mContext,GroupBuyDetailActivity.class);
				// The tapped position is shifted down by one before indexing mList, so position 1
				// maps to mList index 0.
				intent.putExtra("groupbuy_id", mList.get(position-1).getGroupbuy_id());
				mContext.startActivity(intent);
			}
		});
		
		adapter = new GroupBuyAdapter(mContext, mList);
		mListView.setAdapter(adapter);
		initData();
	}
	
	/**
	 * @Description:获取推荐团购列表
	 */
	@Override
	public List<GroupBuyBean> getResult() {
		// Requests the base class's current page with 14 offers per page; the page and size come
		// before the user id here.
		String result = NetUtil.groupBuyList(mContext,page,14,SharedUtil.getUserId(mContext));
		GroupBuyListBean back  = ParserJson.group_buy(result);
		// Yields null when the response could not be parsed into a GroupBuyListBean.
		return back!=null?back.getGroup_list():null;
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

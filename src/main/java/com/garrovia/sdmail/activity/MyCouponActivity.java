/*
 * Shows the user's coupons in two lists, one for index 1 (lvc1, listNoUse) and one for index 2
 * (lvc2, listHasUsed), switched by two buttons. getCouponData queues a background fetch for the
 * current index. On the UI thread, setList then rebuilds that index's list and adapter, or
 * dataNull and connectError show the empty or error state. Only lvc1 gets an item-click listener,
 * and onItemClick does nothing.
 */
package com.garrovia.sdmail.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.MyCouponAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.MyCoupon;
import com.garrovia.sdmail.model.MyCouponCopy;
import com.garrovia.sdmail.model.myCouponListBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.view.slideview.SlideListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 我的优惠券
 * 
*/
public class MyCouponActivity extends BaseActivityWithTopView implements OnClickListener,
		OnItemClickListener {
	
	private Button bt_nouse;
	private Button bt_hasused;
	
	private MyCouponAdapter nouserAdapter;
	private MyCouponAdapter usedAdapter;
	
	private SlideListView lvc1;
	private SlideListView lvc2;
	
	/**
	 * Selects the tab: 1 for lvc1 and listNoUse, 2 for lvc2 and listHasUsed. The same value is
	 * sent in the request and passed to the adapter.
	 */
	private int index = 1;
	private List<MyCoupon> listNoUse = new ArrayList<MyCoupon>();
	private List<MyCoupon> listHasUsed = new ArrayList<MyCoupon>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_coupon_layout);
		super.onCreate(savedInstanceState);
		setTitle("我的优惠券");
		setLeftTextView("返回",new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		lvc1 = getView(R.id.lvc1);
		lvc2 = getView(R.id.lvc2);
		// Only lvc1 is made visible here, which matches index starting at 1.
		lvc1.setVisibility(View.VISIBLE);		
		lvc1.setOnItemClickListener(this);
		
		bt_nouse = getView(R.id.bt_nouse);
		bt_hasused = getView(R.id.bt_hasused);
		bt_nouse.setOnClickListener(this);
		bt_hasused.setOnClickListener(this);
		
		getCouponData();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.bt_nouse:				
				
				lvc1.setVisibility(View.VISIBLE);
				lvc2.setVisibility(View.GONE);
				
				bt_nouse.setBackgroundDrawable(getResources().getDrawable(R.drawable.nouse_coun_left));
				bt_nouse.setTextColor(getResources().getColor(R.color.white));
				
				bt_hasused.setBackgroundDrawable(getResources().getDrawable(R.drawable.nouse_coun_right));
				bt_hasused.setTextColor(getResources().getColor(R.color.blue));
				
				// A fetch runs only when the tab changes. The list is not cleared first, so
				// earlier rows stay until the reply replaces them.
				if(2 == index){
					index = 1;					
					getCouponData();
				}
				break;
			case R.id.bt_hasused:
				
				lvc1.setVisibility(View.GONE);
				lvc2.setVisibility(View.VISIBLE);
				
				bt_hasused.setBackgroundDrawable(getResources().getDrawable(R.drawable.used_coun_right));
				bt_hasused.setTextColor(getResources().getColor(R.color.white));
				
				bt_nouse.setBackgroundDrawable(getResources().getDrawable(R.drawable.used_coun_left));
				bt_nouse.setTextColor(getResources().getColor(R.color.blue));
				
				if(1 == index){
					index = 2;
					getCouponData();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Description 获取我的优惠券
	 */
	private void getCouponData() {
		
		setLoadingShow(true, true, 0, null, null);
		// Captured so the reply can be matched to the tab that asked for it.
		final int queryIndex = index;
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			
			@Override
			public void onTaskNumChanged(int taskNum) {
				
			}
			
			@Override
			public void execute() {
				
				// The tab's index, taken when the request is queued, becomes the text "1" or "2" for
				// the request. A reply for a tab that is no longer shown is dropped.
				String result = NetUtil.getMyCoupon(mContext, SharedUtil.getUserId(mContext), queryIndex+ "");
				
				final myCouponListBean bean = ParserJson.coupon_list(result);
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (queryIndex != index) {
							return;
						}
						
						// Success needs a parsed bean with a query whose run number is 1; a null
						// from the parser or any other run number goes to connectError.
						if (null != bean && null != bean.getQuery() && bean.getQuery().getRunNumber() == 1) {
							if(null != bean.getGiftCardList() && bean.getGiftCardList().size() >0){
								// setList reads index rather than queryIndex; the check above
								// makes them equal at this point.
								setLoadingShow(false, false, 0, getString(R.string.no_data), null);
								setList(bean.getGiftCardList());
								
							}else{
								
								dataNull();
							}
							
						} else {							
							connectError();
						}
						
					}
				});
			}
		});
	}
	
	/**
	 * Shows the no-data text with no retry listener, so the user must switch tabs to fetch again.
	 */
	private void dataNull() {

		setLoadingShow(true, false, 0, getString(R.string.no_data), null);
	}
	
	private void connectError() {

		// The retry listener calls getCouponData, which reads index when tapped, so it fetches
		// whichever tab is current.
		setLoadingShow(true, false, 0, Constants.connect_error,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						getCouponData();
					}
				});
	}
	
	/**
	 * Clears and refills the list for the current index and sets a fresh adapter on its view; a
	 * null or empty list leaves everything as it was.
	 */
	private void setList(List<MyCouponCopy> list){
		
		if (null != list && list.size() > 0) {
			int size = list.size();
			if(index == 1){
				listNoUse.clear();
				for (int i = 0; i < size; i++) {
					MyCoupon bean = new MyCoupon();
					bean.setCopy(list.get(i));
					listNoUse.add(bean);
				}
				
				nouserAdapter = new MyCouponAdapter(mContext, listNoUse,index);
				lvc1.setAdapter(nouserAdapter);
			
			}else{
				listHasUsed.clear();
				for (int i = 0; i < size; i++) {
					MyCoupon bean = new MyCoupon();
					bean.setCopy(list.get(i));
					listHasUsed.add(bean);
				}
				
				usedAdapter = new MyCouponAdapter(mContext, listHasUsed,index);
				lvc2.setAdapter(usedAdapter);
			}
			
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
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

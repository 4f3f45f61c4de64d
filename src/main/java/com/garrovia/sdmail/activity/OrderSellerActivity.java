/*
 * Shows the seller's orders in six status tabs, each backed by its own ItemSellerFragment inside a
 * ViewPager. The shared fields index and page, together with an optional date range, decide what
 * setPage asks the current tab's fragment to load. Tab switches, date-filter changes, list
 * pull-to-refresh/load-more callbacks and a 300 result from the shipping screen all end in
 * setPage. Because the adapter's getItem reads fragmentList, the list must be filled before the
 * adapter is attached.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.garrovia.sdmail.MyApplication;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.fragment.ItemSellerFragment;
import com.garrovia.sdmail.inter.PayOnLineInter;
import com.garrovia.sdmail.util.DatePickerDialog;
import com.garrovia.sdmail.util.DatePickerDialog.OnDateSetListener;
import com.garrovia.sdmail.util.ToolsUtil;
import com.garrovia.sdmail.view.xlv.XListView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderSellerActivity extends BaseFragmentActivity
	implements PayOnLineInter , XListView.IXListViewListener {

	/**
	 * The tab count comes from this array: getCount returns its length and setFragmentList creates
	 * one fragment per entry.
	 */
	private static final String[] TITLE = { " 全部 ",
	                                        " 待付款 ",
	                                        " 待发货 ",
	                                        " 已发货 ",
	                                        " 待评价 ",
	                                        " 退款处理 " };
	private List<ItemSellerFragment> fragmentList = new ArrayList<ItemSellerFragment>();

	/**
	 * page is one counter shared by all tabs; every tab switch resets it to 1 through
	 * setPage(true, ...).
	 */
	private int page = 1,index;

	private Calendar calendar_start = Calendar.getInstance();
	private Calendar calendar_end = Calendar.getInstance();
	private DatePickerDialog datePicker;
	private boolean boolShowDateDialog;
	private String startDate,endDate,startDate2,endDate2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_pager);
		super.onCreate(savedInstanceState);		
		// Static flag shared with every ItemSellerFragment, set back to true here and whenever the
		// user leaves with Back.
		ItemSellerFragment.isFirstGetData = true;
		index = getIntent().getIntExtra("index", 0);
		initView();
		// Must run before setViewPager, because the adapter created there serves fragments from
		// this list.
		setFragmentList();
		setTabPageIndicator(setViewPager());
	}

	private ViewPager setViewPager() {
		ViewPager vp = findViewById(R.id.pager);
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		vp.setAdapter(adapter);
		return vp;
	}

	private void setTabPageIndicator(ViewPager vp) {
		TabPageIndicator indicator = findViewById(R.id.indicator);
		indicator.setViewPager(vp);
		indicator.setCurrentItem(index);
		// The listener is attached after the initial setCurrentItem, so choosing the starting tab
		// does not go through setPage here.
		indicator.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {
							
					}

					@Override
					public void onPageScrolled(int arg0, float arg1,
							int arg2) {
							
					}

					@Override
					public void onPageSelected(int position) {
						// index is updated first because setPage uses it both to pick the fragment
						// and, via getParam, the status key.
						index = position;
						setPage(true, true);
					}
				});
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			position = position % TITLE.length;
			return TITLE[position];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}

	public String getParam(){
		String key = "";
		// Maps the tab index to the status key sent to the server; tab 0 and any index outside 0–5
		// give an empty key.
		switch (index) {
		case 0:
			key = "";
			break;
		case 1:
			key = "dfk";
			break;
		case 2:
			key = "dfh";
			break;
		case 3:
			key = "yfh";
			break;
		case 4:
			key = "dpj";
			break;
		case 5:
			key = "tkz";
			break;
		}
		return key;
	}
	
	public int getCurrentIndex(){
		return index;
	}

	public int getPage(){
		return page;
	}
	
	private void setFragmentList() {
		for (int i = 0; i < TITLE.length; i++) {
			// After a recreation the pager finds the restored fragments by this tag, so those are used.
			Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			fragmentList.add(restored != null ? (ItemSellerFragment) restored : new ItemSellerFragment());
		}
	}
	
	private void initView(){
		MyApplication.getInstance().payOnLineService.addToList(this);
		setTitle("我的订单");
		setLeftTextView("返回", new OnClickListener() {
			@Override
			public void onClick(View v) {
				ItemSellerFragment.isFirstGetData = true;
				finish(); 
			}
		});
		setTopRightTextView("时间筛选", new OnClickListener() {
			@Override
			public void onClick(View v) {
				datePicker.show();
			}
		});
		// Both ends of the picker start at today. The month gets +1 because Calendar.MONTH is
		// zero-based, so January (0) is passed as 1.
		datePicker = new DatePickerDialog(mContext, calendar_start.get(Calendar.YEAR), calendar_start.get(Calendar.MONTH)+1, 
				calendar_start.get(Calendar.DAY_OF_MONTH),calendar_end.get(Calendar.YEAR), calendar_end.get(Calendar.MONTH)+1,
				calendar_end.get(Calendar.DAY_OF_MONTH));
		datePicker.setOnDateSetListener(onDateSetListener);
	}
	
	private OnDateSetListener onDateSetListener = new OnDateSetListener() {
		@Override
		public void onDateSet(int start_year, int start_monthOfYear,
				int start_dayOfMonth, int end_year, int end_monthOfYear, int end_dayOfMonth) {	
			// Any -1 leaves the filter and list untouched. All zeros clears the range to empty
			// strings. Any other values are formatted by ToolsUtil.getDate, and the list is then
			// reloaded from page 1 with the loading dialog.
			if(start_year!=-1 && start_monthOfYear!=-1 && start_dayOfMonth!=-1
					&& end_year!=-1 && end_monthOfYear!=-1 && end_dayOfMonth!=-1){
				if(start_year==0 && start_monthOfYear==0 && start_dayOfMonth==0
						&& end_year==0 && end_monthOfYear==0 && end_dayOfMonth==0){
					startDate = "";
					endDate = "";
				}else{
					startDate = ToolsUtil.getDate(start_year, start_monthOfYear, start_dayOfMonth);
					endDate = ToolsUtil.getDate(end_year, end_monthOfYear, end_dayOfMonth);
				}
				setPage(true, true);
			}
		}
	};
	
	/**
	 * Copies the current range into startDate2/endDate2.
	 */
	public void setDate(){
		startDate2 = startDate;
		endDate2 = endDate;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(boolShowDateDialog){
				boolShowDateDialog = false;		
			}
			// Resets the shared fragment flag the same way the top-left back button does, before
			// normal back handling runs.
			ItemSellerFragment.isFirstGetData = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		// List pull-to-refresh reloads page 1 without the loading dialog; onLoadMore below asks
		// for the next page the same way.
		setPage(true, false);
	}

	@Override
	public void onLoadMore() {
		setPage(false, false);
	}
	
	private void setPage(Boolean boolRefresh,boolean boolShowDialog){
		// Refresh sets page to 1; otherwise the pre-increment stores and passes the next page. For
		// example, after a refresh (1), two load-mores request 2 and then 3.
		page = boolRefresh ? 1 : ++page;
		fragmentList.get(index).getDataFromNet(index, page, getParam(), startDate, endDate,boolShowDialog);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 300 is the result code OrderSellerSendActivity sets after a successful shipment. That
		// screen passes an empty Intent, so data is non-null and the list refreshes from page 1.
		if (data != null && 300 == resultCode) {
			onRefresh();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//友盟sdk代码
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟sdk代码
		MobclickAgent.onPause(this);
	}
}

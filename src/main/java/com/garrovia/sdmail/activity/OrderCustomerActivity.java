/*
 * Shows the customer's orders in six tabbed ItemCustomerFragment pages, one per order status, plus
 * an optional date-range filter. The activity keeps the current tab index, the page number and the
 * date range. setPage passes them to the fragment at that index through getDataFromNet. Tab
 * changes, a date choice, pull-to-refresh, load-more and some returning activity results all call
 * setPage. The activity also registers itself with the application's payOnLineService.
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
import com.garrovia.sdmail.fragment.ItemCustomerFragment;
import com.garrovia.sdmail.inter.PayOnLineInter;
import com.garrovia.sdmail.util.DatePickerDialog;
import com.garrovia.sdmail.util.ToolsUtil;
import com.garrovia.sdmail.view.xlv.XListView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 客户的订单界面
 */

public class OrderCustomerActivity extends BaseFragmentActivity implements PayOnLineInter,XListView.IXListViewListener {

	/**
	 * The length of TITLE fixes the number of tabs, pager pages and fragments, so these three
	 * always match.
	 */
	private static final String[] TITLE = { "全部","待付款","待发货","待收货","待评价","退款/售后" };
	private List<ItemCustomerFragment> fragmentList = new ArrayList<ItemCustomerFragment>();
	
	private int	index;			//当前显示item	0-5
	private int page = 1;		//当前页数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_pager);
		super.onCreate(savedInstanceState);
		// Static flag on the fragment class. It is reset to true here, on the back button and on
		// the back key.
		ItemCustomerFragment.isFirstGetData = true;
		
		index = getIntent().getIntExtra("index", 0);
		
		initView();
		
		setFragmentList();
		setTabPageIndicator(setViewPager());
	}

	private ViewPager setViewPager() {
		
		ViewPager pager = findViewById(R.id.pager);
		pager.setAdapter(new TabPageIndicatorAdapter(getSupportFragmentManager()));
		return pager;
	}
	
	private void setTabPageIndicator(ViewPager pager) {
		
		TabPageIndicator indicator = findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// Opens on the tab given by the "index" extra, or on tab 0 when the extra is absent.
		indicator.setCurrentItem(index);
		indicator.setOnPageChangeListener(new OnPageChangeListener() {//注册一个回调监听在ViewPage更改
			@Override
			public void onPageSelected(int position) {
				index = position;
				// Each tab switch records the new index and reloads from page 1 with the progress
				// dialog shown.
				setPage(true, true);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
	}
	
	//按当前下标返回订单状态参数，超出范围返回空
	public String getParam() {
		// Maps the tab index to a status string. Index 0 and any out-of-range index both give "".
		String param = "";
		switch (index) {
		case 0:param ="";
			break;
		case 1:param = "dfk";
			break;
		case 2:param = "dfh";
			break;
		case 3:param = "dsh";
			break;
		case 4:param = "dpj";
			break;
		case 5:param = "tkz";
			break;
		default:break;
		}
		return param;
	}
	
	public int getPage() {
		return page;
	}

	//得到当前的页面下标
	public int getCurrentIndex() {
		return index;
	}
	
	private void setFragmentList() {
		for (int i = 0; i < TITLE.length; i++) {//6个fragment
			// After a recreation the pager finds the restored fragments by this tag, so those are used.
			Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			fragmentList.add(restored != null ? (ItemCustomerFragment) restored : new ItemCustomerFragment());
		}
	}
	
	
	private boolean boolShowDateDialog;
	private DatePickerDialog datePicker;
	/**
	 * Both calendars start at today, so the date picker opens with today as both the start and the
	 * end date.
	 */
	private Calendar calendar_start = Calendar.getInstance();
	private Calendar calendar_end = Calendar.getInstance();
	private String startDate , endDate;
	private String startDate2 ,endDate2;
	
	
	private void initView() {
		// 注册抽象类和实现接口之间的联系
		MyApplication.getInstance().payOnLineService.addToList(this);

		setTitle("我的订单");
		setLeftTextView("返回", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ItemCustomerFragment.isFirstGetData = true;
				finish();
			}
		});

		setTopRightTextView("时间筛选",new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				datePicker.show();
			}
		});

		// Calendar.MONTH counts from 0, so 1 is added. For example, March is 2 in Calendar and is
		// passed as 3.
		datePicker = new DatePickerDialog(mContext, calendar_start.get(Calendar.YEAR), calendar_start.get(Calendar.MONTH)+1, calendar_start.get(Calendar.DAY_OF_MONTH),
				calendar_end.get(Calendar.YEAR), calendar_end.get(Calendar.MONTH)+1, calendar_end.get(Calendar.DAY_OF_MONTH));

		datePicker.setOnDateSetListener(onDateSetListener);
	}

	private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(int start_year, int start_monthOfYear,int start_dayOfMonth, int end_year, int end_monthOfYear,
				int end_dayOfMonth) {

			// If any field is -1, the selection is ignored: the filter is left as it was and
			// nothing reloads.
			if (start_year == -1 || start_monthOfYear == -1	|| start_dayOfMonth == -1 || end_year == -1	|| end_monthOfYear == -1 || end_dayOfMonth == -1) {
				return;
			}
			// All six fields at 0 clear the filter to empty strings. Before any selection,
			// startDate and endDate are still null.
			if (start_year == 0 && start_monthOfYear == 0 && start_dayOfMonth == 0 
					&& end_year == 0 && end_monthOfYear == 0 && end_dayOfMonth == 0) {
				startDate = "";
				endDate = "";
			
			} else {
				startDate = ToolsUtil.getDate(start_year, start_monthOfYear, start_dayOfMonth); 
				endDate = ToolsUtil.getDate(end_year, end_monthOfYear,	end_dayOfMonth); 
			}
			
			setPage(true, true);
		}
	};
	
	public void setDate(){
		// Copies the current range into the second pair of fields. Nothing else in this class
		// reads those fields.
		startDate2 =startDate;
		endDate2 = endDate;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (boolShowDateDialog) {
				boolShowDateDialog = false;
			}
			
			// The static flag is reset on the back key's down event, and the key is still passed
			// on to the default handling.
			ItemCustomerFragment.isFirstGetData = true;
			
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//返回时刷新数据
		if (null != data && 300 == resultCode) {
			// Result 300 with a non-null Intent is what OrderAppraisalActivity returns after a
			// successful review.
			onRefresh();
		}

		// Requests 200 and 201 that come back with result 202 also reload the current tab from
		// page 1.
		if (201 == requestCode && 202 == resultCode) {
			onRefresh();
		}
		
		if (200 == requestCode && 202 == resultCode) {
			onRefresh();
		}
	}
	
	@Override
	public void onRefresh() {
		// A pull-to-refresh reloads page 1 without the progress dialog. Load-more below does the
		// same for the next page.
		setPage(true, false);
	}

	@Override
	public void onLoadMore() {
		setPage(false, false);
	}
	
	private void setPage(Boolean refresh,boolean showProgressDialog) {
		// A refresh sets page to 1, otherwise page is pre-incremented, so 2 becomes 3. One counter
		// is shared by all tabs, and each tab switch resets it.
		page = refresh?1: ++page;
		// Only the fragment at the current index is asked to load, using the status from getParam
		// and the current date range.
		fragmentList.get(index).getDataFromNet(index, page, getParam(), startDate, endDate, showProgressDialog);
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
	
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// Returns the pre-built fragment, so the list position and the pager position point to
			// the same instance.
			return fragmentList.get(position);		
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the title lookup inside the six-entry array.
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}
}

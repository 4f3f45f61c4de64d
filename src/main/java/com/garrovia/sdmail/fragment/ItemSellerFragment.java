/*
 * Shows one tab of a seller's order list inside OrderSellerActivity, which owns the tab index,
 * page number and status filter. getDataFromNet queues a background task that fetches and parses
 * one page, waits until the list view exists, then posts the result back to the UI thread. On the
 * UI thread, runOnUiThread picks the error, empty or data display. A response is dropped whenever
 * the activity's current index no longer matches the index the request was made for. Page 1
 * replaces the shown rows and later pages append to them.
 */
package com.garrovia.sdmail.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.OrderSellerActivity;
import com.garrovia.sdmail.adapter.OrderSellerAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.OrderSellerBack;
import com.garrovia.sdmail.model.OrderSellerBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.view.xlv.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单Fragment
 */
public class ItemSellerFragment extends BaseFragment {

	private View rootView;
	private OrderSellerActivity activity;

	private List<OrderSellerBean> list = new ArrayList<OrderSellerBean>();//数据
	private XListView xlv;//ListView控件
	private OrderSellerAdapter adapter;
	
	/**
	 * Static, so the flag is shared by every instance of this class: only the first fragment to
	 * resume triggers the initial load, and nothing in this file sets it back to true.
	 */
	public static boolean isFirstGetData = true;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means the fragment works only inside OrderSellerActivity. The adapter is built
		// over the same list object that runOnUiThread later fills, so notifyDataSetChanged is
		// enough to redraw the rows.
		this.activity = (OrderSellerActivity) activity;
		adapter = new OrderSellerAdapter(activity, list);
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		if(isFirstGetData){//首次进入界面
			isFirstGetData = false;			
			//一次网络请求
			getDataFromNet(activity.getCurrentIndex(), activity.getPage(), activity.getParam(), "", "", true);
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.order_fragment_item, container, false);
			//初始化控件
			xlv = rootView.findViewById(R.id.xlv_order);
			xlv.setPullLoadEnable(true);
			xlv.setPullRefreshEnable(true);
			// Pull-to-refresh and load-more gestures go to the hosting activity, not to this
			// fragment.
			xlv.setXListViewListener(activity);
			
			xlv.setAdapter(adapter);
		}
		
		//缓存的rootView需要判断是否已经被加载过parent,如果有，需要从parent中删除，要不然会发生parent only one
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	
	
	
	
	/**
	 * 数据请求
	 * @param index 当前页面
	 * @param page 分页的页面
	 * @param param 状态参数
	 * @param startDate
	 * @param endDate
	 * @param showProgressDialog 是否显示加载动画
	 */
	public void getDataFromNet(final int index, final int page, 
			final String param, final String startDate, final String endDate, final boolean showProgressDialog) {

		if (showProgressDialog) {//显示加载动画
			setLoadingShow(true, true, 0, null, null);
		}

		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int num) {	}
			
			@Override
			public void execute() {
				//联网请求并且解析json
				String back = NetUtil.order_list_seller(activity,
						SharedUtil.getUserId(activity), param, startDate, endDate, page);
				//去除无效请求
				if (index == activity.getCurrentIndex()) {
					
					//更新界面
					activity.setDate();//分页标志数据和状态数据
					
					final OrderSellerBack bean = ParserJson.order_list_seller(back);//解析json到对象

					// Blocks this worker thread until onCreateView has run, because a result can
					// arrive before the list view exists.
					sleep(index);

					//运行在UI线程
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Checked a second time because the tab can change between posting
							// this Runnable and running it.
							if(index == activity.getCurrentIndex()){
								runOnUiThread(bean, page, param, startDate, endDate);
							}
						}
					});

				}
			}
		});
	}

	/**
	 * 睡眠，等待界面初始化
	 * @param index
	 */
	private void sleep(int index) {
		//监听当前页面是否已经初始化完成，且与当前的加载页面相同，如果相同，则继续填充数据
		while (rootView == null || xlv == null) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(index != activity.getCurrentIndex()){
				break;
			}
		}
	}

	/**
	 * UI线程
	 * @param back
	 * @param currentPage
	 * @param param
	 * @param startDate
	 * @param endDate
	 */
	private void runOnUiThread(OrderSellerBack back, int currentPage, String param, String startDate, String endDate){
		if(getActivity() != null && xlv != null){
			setLoadingShow(false, false, 0, null, null);//加载动画
			xlv.stopLoadMore();
			xlv.stopRefresh();
			
			// Any query run number other than 1 is treated as a failure, as is a missing response
			// or query.
			if(back == null || back.getQuery() == null || back.getQuery().getRunNumber() != 1){
				//错误状态
				connectError(currentPage, param, startDate, endDate);//隐藏listview，显示错误界面			
			}else{
				if (back.getOrderList() == null || back.getOrderList().size() <= 0) {
					dataNull(currentPage, xlv);//隐藏listview，显示无数据界面
				} else {
					// Rows are cleared only when data has arrived, so a refresh that fails keeps
					// the old rows on screen.
					if (currentPage == 1 && list != null) {
						list.clear();//下拉刷新的时候需要将list重新清空
					}

					List<OrderSellerBean> temp = back.getOrderList();
					list.addAll(temp);

					adapter.notifyDataSetChanged();//更新界面

					// Exactly 6 orders is a full page, so more may follow and the load-more footer
					// is shown; for example, 4 orders marks the last page and the footer is
					// removed.
					if (temp.size() == 6) {//是否要显示底部的加载栏
						xlv.addLoadMore();
					} else {
						xlv.removeLoadMore();
					}
				}
			}
		}				
	}

	/**
	 * 数据项是否为空
	 * @return
	 */
	private boolean listIsNull() {
		if (list == null || list.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 无数据
	 */
	protected void dataNull(int currentPage, XListView xlv2) {
		// An empty first page clears the rows and shows the no-data overlay. An empty later page
		// only removes the footer and keeps the rows already loaded.
		if (currentPage == 1) {
			setLoadingShow(true, false, 0, Constants.data_null, null);
			list.clear();
			adapter.notifyDataSetChanged();
		} else {
			xlv2.removeLoadMore();
		}
	}

	/**
	 * 连接错误信息
	 */
	protected void connectError(final int currentPage, final String param, final String startDate, final String endDate) {
		// The error overlay appears only when no rows are shown; with rows present, a failure
		// leaves the list as it is.
		if(listIsNull()){
			setLoadingShow(true, false, 0, Constants.connect_error, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Retry uses the activity's index at click time, with the same page, filter
					// and dates, and shows the loading animation again.
					getDataFromNet(activity.getCurrentIndex(), currentPage, param, startDate, endDate, true);
				}
			});
		}
	}

}

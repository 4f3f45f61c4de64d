/*
 * Shows one tab of a store's products inside StoreActivity2, grouping the items two per list row.
 * getDataFromNet queues a background task that fetches and parses a page for the activity's store
 * id, waits for the view, then posts the result to the UI thread. There, runOnUiThread chooses
 * between the error, empty and data display. A result is discarded whenever the activity's current
 * index differs from the index the request was made with. The first-load flag lives on the
 * activity rather than in this class.
 */
package com.garrovia.sdmail.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.StoreActivity2;
import com.garrovia.sdmail.adapter.StoreAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.StoreBean;
import com.garrovia.sdmail.model.StoreGvBack;
import com.garrovia.sdmail.model.StoreGvBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.view.xlv.XListView;

import java.util.ArrayList;

/**
 * 商家Fragment
 */
public class ItemStoreFragment extends BaseFragment {

	private View rootView;
	private StoreActivity2 activity;
	
	/**
	 * Each inner list is one adapter row holding at most two products.
	 */
	private ArrayList<ArrayList<StoreGvBean>> gvList = new ArrayList<ArrayList<StoreGvBean>>();

	private XListView xlv;//ListView控件
	private StoreAdapter adapter;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (StoreActivity2) activity;
		adapter = new StoreAdapter(activity, gvList);
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		if(activity.getFirstGetData()){//首次进入界面
			// The activity's flag is cleared before the request, so later resumes do not reload.
			activity.setFirstGetData();			
			//一次网络请求
			getDataFromNet(activity.getCurrentIndex(), activity.getPage(), activity.getParam());
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.order_fragment_item, container, false);
			//初始化控件
			xlv = rootView.findViewById(R.id.xlv_order);
			xlv.setDividerHeight(0);
			xlv.setPullLoadEnable(true);
			xlv.setPullRefreshEnable(true);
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
	 */
	public void getDataFromNet(final int index,final int page,final String param) {

		//请求第一页时清空所有数据
		if (page == 1 && gvList != null) {
			// Unlike the order tab, page 1 clears the rows when the request starts rather than
			// when it succeeds. A failed refresh therefore ends with an empty list and the error
			// overlay.
			gvList.clear();
			// The adapter is notified only once the list view exists, since before that nothing is
			// drawn.
			if(xlv != null){
				adapter.notifyDataSetChanged();//更新界面
			}
		}	

		setLoadingShow(false, false, 0, null, null);
		// The spinner shows only when the list is empty. Because page 1 was just cleared, first
		// pages always show it, while load-more requests on a filled list do not.
		if (listIsNull()) {//显示加载动画
			setLoadingShow(true, true, 0, null, null);
		}
		
		
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int num) {	}
			
			@Override
			public void execute() {
				//联网请求并且解析json
				String result = NetUtil.getStoreIndexTabInfo(activity, activity.getStoreId(), param, page, SharedUtil.getUserId(getActivity()));
				//去除无效请求
				if (index == activity.getCurrentIndex()) {	
					final StoreGvBack back = ParserJson.category_list(result);
					// Waits on the worker thread until onCreateView has created the list view, or
					// until the tab changes.
					sleep(index);

					//运行在UI线程
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Checked again because the tab can change while this Runnable waits
							// to run.
							if(index == activity.getCurrentIndex()){
								runOnUiThread(back, page, param);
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
	 * @param page
	 * @param param
	 */
	private void runOnUiThread(StoreGvBack back, int page, String param){
		if(getActivity() != null && xlv != null){
			setLoadingShow(false, false, 0, null, null);//隐藏加载动画
			xlv.stopLoadMore();
			xlv.stopRefresh();
			
			if(back == null || back.getQuery() == null || back.getQuery().getRunNumber() != 1){
				//错误状态
				connectError(page, param);//隐藏listview，显示错误界面			
			}else{
				if (back.getProduct_list() == null || back.getProduct_list().size() <= 0) {
					dataNull(page, xlv);//隐藏listview，显示无数据界面
				} else {
					
					StoreBean bean = new StoreBean();//整理为StoreBean类型
					bean.setStoregvbean(back.getProduct_list());
					
					ArrayList<StoreGvBean> temList = null;
					
					// Items are paired by position. For 5 items, i = 0, 2 and 4 open new rows,
					// giving [0,1], [2,3] and [4]. Each response starts a fresh row, so a
					// single-item last row from one page is never filled by the next page.
					for (int i = 0; i < bean.getStoregvbean().size(); i++) {
						
						if (i % 2 == 0) {//列表项
							temList = new ArrayList<StoreGvBean>();
							gvList.add(temList);//添加到大表中
						}
						temList.add(bean.getStoregvbean().get(i));
					}
					
					adapter.notifyDataSetChanged();//更新界面

					// 14 products is treated as a full page, so the footer stays for loading more;
					// any other count removes it.
					if (back.getProduct_list().size() == 14) {//是否要显示底部的加载栏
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
		if (gvList == null || gvList.size() == 0) {	return true;} else {return false;}
	}

	/**
	 * 数据为空界面占位方法
	 */
	protected void dataNull(int page, XListView xlv2) {
		// An empty first page shows the no-data overlay. An empty later page only removes the
		// footer, so the rows already loaded stay visible.
		if (page == 1) {
			setLoadingShow(true, false, 0, Constants.data_null, null);
		} else {
			xlv2.removeLoadMore();
		}
	}

	/**
	 * 连接有错误界面占位方法
	 */
	protected void connectError(final int page, final String param) {
		// The error overlay appears only when no rows are shown. Its retry button repeats the same
		// page with the index current at click time.
		if(listIsNull()){
			setLoadingShow(true, false, 0, Constants.connect_error, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getDataFromNet(activity.getCurrentIndex(), page, param);
				}
			});
		}
	}

}

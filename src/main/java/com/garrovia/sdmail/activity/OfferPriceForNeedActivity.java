/*
 * Lists the price offers made on the current user's needs in a pull-to-refresh XListView, 14
 * entries per page. onRefresh and onLoadMore set the shared page_no and loadStatus fields and then
 * call getData. getData queues a task that fetches and parses one page and passes the result back
 * to the UI thread. There loadStatus decides whether mList is replaced under a new adapter or
 * extended, and stopRefreshOrLoadMore keeps the load-more footer only after a full page.
 */
package com.garrovia.sdmail.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.OfferPriceListAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.OfferPriceBean;
import com.garrovia.sdmail.model.RevieveOrferPriceBackBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.MyDate;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.view.xlv.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 报价界面
 *
 */
public class OfferPriceForNeedActivity extends BaseActivityWithTopView implements
		XListView.IXListViewListener {

	/**
	 * mList holds every offer shown so far and backs the adapter; resultList holds only the page
	 * from the latest response.
	 */
	protected List<OfferPriceBean> mList = new ArrayList<OfferPriceBean>();
	protected List<OfferPriceBean> resultList = new ArrayList<OfferPriceBean>();
	private OfferPriceListAdapter adapter;

	private XListView xlv;

	private EditText et_search; // 搜索的edittext

	/**
	 * Parsed response of the latest request, written inside the task and read in the UI runnable
	 * that follows it.
	 */
	private RevieveOrferPriceBackBean bean;

	/**
	 * Page number of the next request; starts at 1, onRefresh resets it and onLoadMore advances
	 * it.
	 */
	private int page_no = 1;
	private String loadStatus = Constants.refresh_or_first;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.offer_price_list);
		xlv = getView(R.id.xlv);
		et_search = findViewById(R.id.et_search);

		xlv.setPullLoadEnable(true);
		xlv.setPullRefreshEnable(true);
		xlv.setXListViewListener(this);
		super.onCreate(savedInstanceState);
		getData();
	}

	/**
	 * A response counts as good only when it parsed, has a query part and that query's run number
	 * is 1; anything else ends in the retry screen.
	 */
	private void getData() {
		setLoadingShow(true, true, 0, null, null);

		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNum) {
			}

			@Override
			public void execute() {
				// 14 items per page
				String result = NetUtil.getRecieveForNeedList(mContext,
						SharedUtil.getUserId(mContext), 14, page_no);
				bean = ParserJson.orfer_price_list(result);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						onLoadFinish(xlv);
						setLoadingShow(false, false, 0, null, null);
						if (bean != null && bean.getQuery() != null
								&& 1 == bean.getQuery().getRunNumber()) {
							resultList = bean.getReportprice();
							if (resultList != null && resultList.size() > 0) {
								if (Constants.refresh_or_first
										.equals(loadStatus)) {
									mList.clear();
									mList.addAll(resultList);
									// A new adapter is built only on first load or refresh, and
									// the load-more branch only notifies it, so a load-more needs
									// an earlier non-empty first page.
									adapter = new OfferPriceListAdapter(
											mContext, mList);
									xlv.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									stopRefreshOrLoadMore(xlv, mList.size());
								} else if (Constants.load_more
										.equals(loadStatus)) {
									mList.addAll(resultList);
									// The footer is judged by the new page, not by mList: pages of
									// 14 and then 5 leave mList with 19 entries and remove the
									// footer, since 5 is not 14.
									stopRefreshOrLoadMore(xlv, resultList.size());
									adapter.notifyDataSetChanged();
								}
							} else if (Constants.refresh_or_first
									.equals(loadStatus)) {
								// An empty first page or refresh replaces the list with the
								// no_data message; an empty later page only shows a toast and
								// keeps the list.
								setLoadingShow(
										true,
										false,
										0,
										getResources().getString(
												R.string.no_data), null);
							} else if (Constants.load_more
									.equals(loadStatus)) {
								Toast.makeText(
										mContext,
										getResources().getString(
												R.string.no_more), 1000)
										.show();
							}
						} else {
							// The retry click calls getData again with the same page_no and
							// loadStatus, so it requests the page that failed.
							setLoadingShow(true, false, 0,
									Constants.connect_error,
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											getData();
										}
									});
						}
					}
				});
			}
		});
	}

	@Override
	public void onRefresh() {
		loadStatus = Constants.refresh_or_first;
		page_no = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		loadStatus = Constants.load_more;
		// The page number rises before the request, so page_no always names the page being
		// fetched.
		page_no++;
		getData();
	}

	/**
	 * Both indicators are stopped because either a refresh or a load-more may be running, and the
	 * header's time is set to now.
	 */
	protected void onLoadFinish(XListView xlv) { // 加载完毕
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(MyDate.dateToStrLong(new Date(System
				.currentTimeMillis())));
	}

	protected void stopRefreshOrLoadMore(XListView xlv, int size) {
		// Shows the load-more footer only when the page holds exactly 14 items, the page size sent
		// in execute(); any other size hides it.
		if (size == 14) {
			xlv.addLoadMore();
		} else {
			xlv.removeLoadMore();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume and onPause are reported to Umeng analytics in pairs so that it can time each
		// visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

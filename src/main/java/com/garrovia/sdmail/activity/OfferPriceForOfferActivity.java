/*
 * Lists the offers the current user has made, read from the response's store report price list, in
 * a pull-to-refresh XListView, and opens a detail screen for a tapped entry. onRefresh and
 * onLoadMore set page_no and loadStatus, and getData queues a task that fetches 14 entries and
 * parses them. The UI-thread runnable then replaces or extends mList according to loadStatus. The
 * item click handler reads the same mList, so a tapped row maps back to the entry fetched for it.
 */
package com.garrovia.sdmail.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
 * 报价者的报价界面
 * 
 */
public class OfferPriceForOfferActivity extends BaseActivityWithTopView
		implements XListView.IXListViewListener {

	/**
	 * mList holds every offer loaded so far and is the list both the adapter and the click handler
	 * index; resultList holds only the latest page.
	 */
	protected List<OfferPriceBean> mList = new ArrayList<OfferPriceBean>();
	protected List<OfferPriceBean> resultList = new ArrayList<OfferPriceBean>();
	private OfferPriceListAdapter adapter;

	private XListView xlv;
	private EditText et_search; // 搜索的edittext

	private RevieveOrferPriceBackBean bean;

	/**
	 * Page number sent with the next request; starts at 1 and goes back to 1 on refresh.
	 */
	private int page_no = 1;
	private String loadStatus = Constants.refresh_or_first;
	private OnItemClick onitemclick = new OnItemClick();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.offer_price_list);
		xlv = getView(R.id.xlv);
		et_search = findViewById(R.id.et_search);

		// Row taps go to OnItemClick, which reads mList, so the listener only works on entries
		// that have already loaded.
		xlv.setOnItemClickListener(onitemclick);
		xlv.setPullLoadEnable(true);
		xlv.setPullRefreshEnable(true);
		xlv.setXListViewListener(this);
		super.onCreate(savedInstanceState);
		getData();
	}

	private void getData() {
		// The full-screen loading view is shown only for a first load or refresh; a load-more
		// keeps the current rows on screen.
		if (Constants.refresh_or_first == loadStatus) {
			setLoadingShow(true, true, 0, null, null);
		}

		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNum) {
			}

			@Override
			public void execute() {
				// 14 items per page
				String result = NetUtil.OfferPriceListForOffer(mContext,
						SharedUtil.getUserId(mContext), 14, page_no);
				bean = ParserJson.orfer_price_list(result);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						onLoadFinish(xlv);
						setLoadingShow(false, false, 0, null, null);
						// Only a parsed response whose query run number is 1 is used; a null bean,
						// a missing query or any other run number shows connect_error with a click
						// that retries the same page.
						if (bean != null && bean.getQuery() != null
								&& 1 == bean.getQuery().getRunNumber()) {
							resultList = bean.getStoreReportPriceList();
							if (resultList != null && resultList.size() > 0) {
								if (Constants.refresh_or_first
										.equals(loadStatus)) {
									mList.clear();
									mList.addAll(resultList);
									// The adapter is created only here, so the load-more branch,
									// which only notifies it, needs an earlier non-empty first
									// page.
									adapter = new OfferPriceListAdapter(mContext, mList);

									xlv.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									stopRefreshOrLoadMore(xlv, mList.size());
								} else if (Constants.load_more.equals(loadStatus)) {
									mList.addAll(resultList);
									// The footer follows the size of the new page: a first page of
									// 14 keeps it, and a second page of 3 removes it while mList
									// grows to 17.
									stopRefreshOrLoadMore(xlv, resultList.size());
									adapter.notifyDataSetChanged();
								}
							} else if (Constants.refresh_or_first.equals(loadStatus)) {
								// An empty first page sets both the no_data message in place of
								// the list and a toast with the same text.
								setLoadingShow(true, false, 0, getResources().getString(R.string.no_data), null);
								Toast.makeText(mContext, getResources().getString(R.string.no_data), 1000).show();
							} else if (Constants.load_more.equals(loadStatus)) {
								Toast.makeText(mContext, getResources().getString(R.string.no_more), 1000).show();
							}
						} else
							setLoadingShow(true, false, 0, Constants.connect_error, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									getData();
								}
							});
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
		// page_no rises before getData runs, so the task fetches the next page.
		page_no++;
		getData();
	}

	/**
	 * Stops whichever indicator is active and sets the header's refresh time to the current time.
	 */
	protected void onLoadFinish(XListView xlv) { // 加载完毕
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(MyDate.dateToStrLong(new Date(System.currentTimeMillis())));
	}

	protected void stopRefreshOrLoadMore(XListView xlv, int size) {
		// The footer stays only when the page size equals 14, the page size used in execute();
		// other sizes remove it.
		if (size == 14) {
			xlv.addLoadMore();
		} else {
			xlv.removeLoadMore();
		}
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

	/**
	 * Opens AskDetailForOfferInfoActivity for the tapped offer, passing its id under the key "id".
	 */
	class OnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// The position is one ahead of the mList index, so position 1 opens mList entry 0.
			mContext.skip("id", mList.get(position - 1).getId(), AskDetailForOfferInfoActivity.class, false);
		}

	}
}

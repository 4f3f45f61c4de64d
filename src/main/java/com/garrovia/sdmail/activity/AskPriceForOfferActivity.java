/*
 * Shows a paged list of price requests for the current user and lets the user open one or fill in
 * an offer for it. getData queues a fetch of page page_no and parses the reply into bean. Then, on
 * the UI thread, it either replaces mList (first load or refresh) or appends to it (load more),
 * depending on loadStatus. onRefresh and onLoadMore set loadStatus and page_no before calling
 * getData. intoCommitOfferView stores the row index in position so that onActivityResult can mark
 * that row once the offer form reports success.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.AskPriceForOrferAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.OfferPriceInter;
import com.garrovia.sdmail.model.AskPriceForOrderBackBean;
import com.garrovia.sdmail.model.AskPriceForOrfer;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.MyDate;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.garrovia.sdmail.view.xlv.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AskPriceForOfferActivity extends BaseActivityWithTopView implements OfferPriceInter,
		XListView.IXListViewListener {

	private AskPriceForOrferAdapter adapter;
	private AskPriceForOrderBackBean bean;
	private EditText et_search;
	private int position;
	private XListView xlv;
	protected List<AskPriceForOrfer> mList = new ArrayList<AskPriceForOrfer>();
	protected List<AskPriceForOrfer> resultList = new ArrayList<AskPriceForOrfer>();
	private int page_no = 1;
	private String loadStatus = Constants.refresh_or_first;

	/**
	 * The layout is set before super.onCreate because the base class looks up the top-bar views in
	 * its own onCreate.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.offer_price_list);
		super.onCreate(savedInstanceState);
		ToolsUtil.hideSoftInput(mContext);
		xlv = getView(R.id.xlv);
		et_search = findViewById(R.id.et_search);
		xlv.setOnItemClickListener(new OnItemClick());
		xlv.setPullLoadEnable(true);
		xlv.setPullRefreshEnable(true);
		xlv.setXListViewListener(this);
		getData();
		adapter = new AskPriceForOrferAdapter(mContext, mList);
		adapter.setOfferPriceInter(this);
	}

	class OnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The click position is one past the mList index, so a click at position 3 opens the
			// item at index 2; its id is passed on under the key "id".
			skip("id", mList.get(position - 1).getId(), AskDetailForOfferInfoActivity.class, false);
		}
	}

	private void getData() {
		// The full-screen loading panel appears only for a first load or refresh; a load-more
		// keeps the current rows on screen without it.
		if (Constants.refresh_or_first == loadStatus)
			setLoadingShow(true, true, 0, null, null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int taskNum) {

			}

			@Override
			public void execute() {
				// Asks for page page_no; the 14 passed here matches the full-page count that
				// stopRefreshOrLoadMore checks.
				String result = NetUtil.getAskForOrferList(mContext, SharedUtil.getUserId(mContext),
						14, page_no);
				bean = ParserJson.ask_price_list_for_orfer(result);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Both pull indicators are stopped and the panel is hidden on every
						// outcome, before the reply is checked.
						onLoadFinish(xlv);
						setLoadingShow(false, false, 0, null, null);
						// A reply counts as valid only when it parsed and its query run number is
						// 1; anything else shows the error panel with a retry.
						if (bean != null && bean.getQuery() != null && 1 == bean.getQuery().getRunNumber()) {
							resultList = bean.getStoreAskPricelist();
							if (resultList != null && resultList.size() > 0) {
								// A refresh replaces all rows and rebinds the adapter, so page 1
								// never stacks onto earlier pages; refreshing after three pages of
								// 14 leaves just the new 14 rows.
								if (Constants.refresh_or_first.equals(loadStatus)) {
									mList.clear();
									mList.addAll(resultList);
									xlv.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									stopRefreshOrLoadMore(xlv, resultList.size());
								} else if (Constants.load_more.equals(loadStatus)) {
									mList.addAll(resultList);
									stopRefreshOrLoadMore(xlv, resultList.size());
									adapter.notifyDataSetChanged();
								}

							} else {
								if (Constants.refresh_or_first.equals(loadStatus)) {
									// An empty page leaves mList as it was and only tells the
									// user: no data on a first load, no more rows on a load-more.
									Toast.makeText(mContext, getResources().getString(R.string.no_data), 1000).show();
								} else if (Constants.load_more.equals(loadStatus)) {
									Toast.makeText(mContext, getResources().getString(R.string.no_more), 1000).show();
								}
							}
						} else {
							setLoadingShow(true, false, 0, Constants.connect_error, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Retry calls getData with loadStatus and page_no unchanged,
									// so it re-requests the same page.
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
		// page_no advances before the fetch, so from page 1 the next request is for page 2.
		page_no++;
		getData();
	}

	/**
	 * 拉取完成 停止上拉加载、下拉刷新、并更新拉取时间
	 * 
	 * @param xlv
	 */
	protected void onLoadFinish(XListView xlv) {
		xlv.stopRefresh();
		xlv.stopLoadMore();
		xlv.setRefreshTime(MyDate.dateToStrLong(new Date(System.currentTimeMillis())));
	}

	/**
	 * 根据数据长度，来去除加载更多
	 */
	protected void stopRefreshOrLoadMore(XListView xlv, int size) {
		// A full page means more may follow, so the footer stays; a shorter page removes it. For
		// example, 14 rows adds the footer and 9 rows removes it.
		if (size == 14) {
			xlv.addLoadMore();
		} else {
			xlv.removeLoadMore();
		}
	}

	@Override
	public void intoCommitOfferView(int position) {
		// Unlike the row click, this position indexes mList directly; it is kept so
		// onActivityResult knows which row the returned offer belongs to.
		this.position = position;
		Intent i = new Intent();
		i.setClass(mContext, FillOfferPriceTableActivity.class);
		i.putExtra("data", mList.get(position));
		startActivityForResult(i, Constants.requestCodeForCommitOfferPrice);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the success code for the offer request marks the stored row with status "1" and
		// redraws the list; other results leave the rows untouched.
		if (Constants.requestCodeForCommitOfferPrice == requestCode && Constants.responseCodeForCommitOfferPrice == resultCode) {
			mList.get(position).setStatus("1");
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void closeAskPrice(int position) {

	}
	
	public void onResume() {
		super.onResume();
		// Reports this screen to Umeng analytics; each onResume call here is paired with the
		// onPause call below.
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

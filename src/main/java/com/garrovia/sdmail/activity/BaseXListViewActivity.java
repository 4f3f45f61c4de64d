/*
 * Template for paged pull-to-refresh list screens: a subclass supplies initOption and getResult
 * and sets adapter over mList. initData queues a task that calls getResult and passes its list to
 * the UI thread. There, null means a connection error, an empty list means no more data, and
 * anything else is added to mList. page is shared state: onRefresh resets it to 1 and onLoadMore
 * increments it before fetching, and page 1 decides between replacing and appending.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.BaseAdapterWithLoadImage;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.view.xlv.XListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseXListViewActivity<T> extends BaseActivityWithTopView implements
		XListView.IXListViewListener {

	protected XListView mListView;

	protected List<T> mList = new ArrayList<T>();

	protected BaseAdapterWithLoadImage adapter;

	protected int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, and the content is set before
		// super.onCreate so the base class finds the top bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xlistview_layout);
		super.onCreate(savedInstanceState);
		mListView = getView(R.id.xlistview);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		initOption();

	}

	public abstract void initOption();

	protected void initData() {
		mListView.setVisibility(View.VISIBLE);
		if (listIsNull()) {
			setLoadingShow(true, true, 0, null, null);
		}
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNum) {
			}

			@Override
			public void execute() {
				final List<T> tempList = getResult();
				onUiThread(tempList);

			}
		});

	}

	private void onUiThread(final List<T> tempList) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (tempList == null) {
					connectError();
				} else if (tempList.size() == 0) {
					dataNull();
				} else {
					setList(tempList);
				}
				// The page value decides which indicator to stop: the refresh header on page 1,
				// the footer otherwise.
				if (BaseXListViewActivity.this.page == 1) {
					BaseXListViewActivity.this.mListView.stopRefresh();
				} else {
					BaseXListViewActivity.this.mListView.stopLoadMore();
				}
			}
		});
	}

	public abstract List<T> getResult();

	private void dataNull() {
		if (page == 1) {
			mListView.setVisibility(View.GONE);
			setLoadingShow(true, false, 0, Constants.data_null, null);
		} else {
			// On later pages the rows already shown stay; only the load-more footer goes.
			mListView.removeLoadMore();
			setLoadingShow(false, false, 0, null, null);
		}
	}

	private void connectError() {
		// An error with rows on screen only drops the footer; with none, the list is hidden behind
		// a retry panel that repeats the same page.
		if (listIsNull()) {
			mListView.setVisibility(View.GONE);
			setLoadingShow(true, false, 0, Constants.connect_error, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initData();
				}
			});
		} else {
			mListView.removeLoadMore();
			setLoadingShow(false, false, 0, null, null);
		}
	}

	private void setList(List<T> temp) {
		if (page == 1) {
			mList.clear();
		}
		mList.addAll(temp);
		// adapter is never assigned here, so a subclass must set it before the first result
		// arrives.
		adapter.notifyDataSetChanged();
		addOrRemoveLoadMore(temp.size());
		setLoadingShow(false, false, 0, null, null);
	}

	protected void addOrRemoveLoadMore(int size) {
		if (size == 14) {
			mListView.addLoadMore();
		} else {
			mListView.removeLoadMore();
		}
	}

	protected boolean listIsNull() {
		return mList == null || mList.size() == 0;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 300 is passed back to the caller with the same data, and this screen closes.
		if (resultCode == 300) {
			setResult(300, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh() {
		this.page = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		page++;
		initData();
	}
}

/*
 * Fragment counterpart of the paged list activity: onCreateView inflates the list layout, looks up
 * its top bar, bottom bar and list, then calls initOption and initData straight away. initData
 * queues a task that calls getResult and sends the list to the UI thread through the activity
 * taken at queue time. Null means a connection error, empty means no data, and anything else is
 * added to mList. page is reset to 1 by onRefresh and incremented by onLoadMore; page 1 replaces
 * rows while later pages append.
 */
package com.garrovia.sdmail.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.BaseAdapterWithLoadImage;
import com.garrovia.sdmail.fragment.BaseFragment;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.view.xlv.XListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseXListViewFragment<T> extends BaseFragment implements XListView.IXListViewListener {

	protected XListView mListView;
	protected List<T> mList = new ArrayList<T>();
	protected BaseAdapterWithLoadImage adapter;
	protected View view;
	protected int page = 1;
	protected TextView tv_top_title;
	protected Button bt_top_right, bt_top_left;
	protected ViewGroup ll_bottom, ll_top;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getView(inflater);
		// initOption runs before the first fetch, so adapter and anything getResult reads must be
		// ready when it returns.
		initOption();
		initData();
		return view;
	}

	private void getView(LayoutInflater inflater) {
		// Inflated with no parent and kept in view, which the code below uses for lookups and the
		// loading panel.
		view = inflater.inflate(R.layout.xlistview_layout, null);
		tv_top_title = getView(view, R.id.tv_top_title);
		bt_top_right = getView(view, R.id.bt_top_right);
		bt_top_left = getView(view, R.id.bt_top_left);
		ll_bottom = getView(view, R.id.ll_bottom);
		ll_top = getView(view, R.id.ll_top);
		mListView = getView(view, R.id.xlistview);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
	}

	public abstract void initOption();

	protected void initData() {
		mListView.setVisibility(View.VISIBLE);
		if (listIsNull()) {
			setLoadingShow(view, true, true, 0, null, null);
		}
		final Activity activity = getActivity();
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNum) {
			}

			@Override
			public void execute() {
				final List<T> tempList = getResult();
				onUiThread(activity, tempList);
			}
		});
	}

	private void onUiThread(Activity activity, final List<T> tempList) {
		// The activity was taken when the request was queued: getActivity() is null once the user
		// has left.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (tempList == null) {
					connectError();
				} else if (tempList.size() == 0) {
					dataNull();
				} else {
					setList(tempList);
				}
				// Stops the refresh header on page 1 and the load-more footer on later pages.
				if (BaseXListViewFragment.this.page == 1) {
					BaseXListViewFragment.this.mListView.stopRefresh();
				} else {
					BaseXListViewFragment.this.mListView.stopLoadMore();
				}
			}
		});
	}

	public abstract List<T> getResult();

	private void dataNull() {
		if (page == 1) {
			mListView.setVisibility(View.GONE);
			setLoadingShow(view, true, false, 0, Constants.data_null, null);
		} else {
			mListView.removeLoadMore();
			setLoadingShow(view, false, false, 0, null, null);
		}
	}

	private void connectError() {
		// An error with rows on screen only drops the footer; on an empty list, the list is hidden
		// behind a retry panel.
		if (listIsNull()) {
			mListView.setVisibility(View.GONE);
			setLoadingShow(view, true, false, 0, Constants.connect_error, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initData();
				}
			});
		} else {
			mListView.removeLoadMore();
			setLoadingShow(view, false, false, 0, null, null);
		}
	}

	private void setList(List<T> temp) {
		if (page == 1) {
			mList.clear();
		}
		mList.addAll(temp);
		adapter.notifyDataSetChanged();
		// Here a full page is 6 rows, not 14 as in the activity: 6 rows keeps the footer, and 4
		// rows removes it.
		if (temp.size() == 6) {
			mListView.addLoadMore();
		} else {
			mListView.removeLoadMore();
		}
		setLoadingShow(view, false, false, 0, null, null);
	}

	protected boolean listIsNull() {
		return mList == null || mList.size() == 0;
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

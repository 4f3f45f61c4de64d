/*
 * Shows the current user's friends in a pull-to-refresh list and lets a long press delete one.
 * Pages are fetched by getResult, which the base list activity calls. A delete runs as a task on
 * the shared data task manager and returns to the UI thread to show the outcome. On success the
 * list is refreshed; on failure only a toast is shown.
 */
package com.garrovia.sdmail.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garrovia.sdmail.adapter.FriendManagerCustomerAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.MyDialogInterface;
import com.garrovia.sdmail.model.FriendManagerCustomerBack;
import com.garrovia.sdmail.model.FriendManagerCustomerBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.MyDialogUtil;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @Description:朋友管理
 */
public class FriendManagerCustomerActivity extends BaseXListViewActivity<FriendManagerCustomerBean> {
	
	@Override
	public void initOption() {
		setTitle("好友管理");
		setLeftTextView("返回", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Long press asks for confirmation in a dialog, and only the dialog's callback starts the
		// delete.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int mposition, long arg3) {
				MyDialogUtil.alertDialog2(mContext, "确定删除好友吗？", new MyDialogInterface() {
					@Override
					public void dialogCallBack() {
						// The clicked position is shifted down by one before indexing mList, so
						// position 1 maps to mList index 0.
						delete(mList.get(mposition-1));
					}
				});
				// Returning false reports the long press as not consumed.
				return false;
			}
		});
		
		// The adapter shares mList with the base class, so reloads by the base class show up once
		// the adapter is notified.
		adapter = new FriendManagerCustomerAdapter(mContext, mList);
		mListView.setAdapter(adapter);
		// Pull-up loading of further pages is turned off.
		mListView.setPullLoadEnable(false);
		initData();
	}
	
	/**
	 * @Description:获取列表
	 */
	@Override
	public List<FriendManagerCustomerBean> getResult() {
		// Requests the page held in the base class's page counter, 14 friends per page, for the
		// stored user id.
		String result = NetUtil.getFriendListByCustomer(mContext,SharedUtil.getUserId(mContext),page,14);
		FriendManagerCustomerBack back  = ParserJson.friend_list_customer(result);
		// Yields null when the response could not be parsed into a FriendManagerCustomerBack.
		return back!=null?back.getFriend_list():null;
	}

	/**
	 * 删除好友
	 */
	private void delete(final FriendManagerCustomerBean bean) {
		showTopDialog(mContext);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int paramInt) {
			}
			@Override
			public void execute() {
				// The network call and parsing happen inside execute, and the outcome is passed to
				// the UI thread through runOnUiThread because toasts and the list are touched.
				String result = NetUtil.friend_delete_customer(mContext,SharedUtil.getUserId(mContext),bean.getFriend_id());
				final QueryBean query = ParserJson.query(result);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissTopDialog();
						// The delete counts as done only when the parsed query reports a runNumber
						// of exactly 1; a null bean or null query falls to the failure branch.
						if (query != null && query.getQuery() != null && query.getQuery().getRunNumber()==1) {
							Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
							// Reloads the list from the server so the removed friend disappears.
							onRefresh();
						} else {
							// Hides the loading overlay before reporting the failure.
							setLoadingShow(false, false, 0, null, null);
							Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}

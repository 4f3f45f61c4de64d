/*
 * Fetches the current user's friend messages and shows them in a sliding list where rows can be
 * ticked for batch deletion. Each server item is wrapped in a FriendMsgBean, and ticked message
 * ids are collected in deleteList. The adapter reports single-row ticks through setChecked, while
 * the "select all" box drives every row through onCheckedChanged, and each side keeps the other in
 * step. The delete button joins the ticked ids with commas and sends them after confirmation, then
 * reloads on success. The activity registers with the application's message listener service while
 * alive, so onRefreshList reloads the list when that service calls it.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.garrovia.sdmail.MyApplication;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.FriendMsgListAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.ChangeAddressDelInter;
import com.garrovia.sdmail.inter.MsgRefreshInter;
import com.garrovia.sdmail.inter.MyDialogInterface;
import com.garrovia.sdmail.model.FriendListBackBean;
import com.garrovia.sdmail.model.FriendMsgBean;
import com.garrovia.sdmail.model.FriendMsgBeanCopy;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.MyDialogUtil;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.view.slideview.SlideListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友消息
 * 
 */
public class FriendMsgActivity extends BaseActivityWithTopView implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,ChangeAddressDelInter,MsgRefreshInter {
	
	private ImageView iv_delete;//删除
	private CheckBox all_check;//全选确定
	
	private SlideListView lvc_friend;//朋友列表
	private List<FriendMsgBean> mList = new ArrayList<FriendMsgBean>();//朋友列表
	private FriendMsgListAdapter adapter;//朋友适配器
	
	//----------------------------------批量删除
	private List<String> deleteList = new ArrayList<String>();
	/**
	 * Holds the comma-joined ids between the delete click and the confirmation callback that reads
	 * it.
	 */
	private StringBuffer sb;
	//----------------------------------批量删除

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, which Android requires before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friend_msg_layout);
		super.onCreate(savedInstanceState);
		// Registration is paired with removeFromList in onDestroy.
		MyApplication.getInstance().msgListenerService.addToList(this);
		
		initView();
		setTitle("好友消息");
		setLeftTextView("返回", new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// When MainActivity is not among the application's tracked activities, back leads
				// to SplashActivity instead of only finishing.
				if(!MyApplication.getInstance().findActivity(MainActivity.class)){
					skip(SplashActivity.class, true);
				}else{
					finish();
				}
			}
			
		});
		getFriendList();
	}

	private void initView() {
		all_check = getView(R.id.all_check);
		all_check.setOnCheckedChangeListener(this);
		iv_delete = getView(R.id.iv_delete);
		iv_delete.setOnClickListener(this);
		lvc_friend = getView(R.id.lvc_friend);
		adapter = new FriendMsgListAdapter(mContext, mList);
		adapter.setCheckedDeleteList(this);
		lvc_friend.setAdapter(adapter);
	}
	
	/**
	 * @Description:获取消息列表
	 */
	private void getFriendList() {
		// Shows the loading overlay; every path in the UI callback hides it or replaces it with a
		// message.
		setLoadingShow(true, true, 0, null, null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int paramInt) {
			}

			@Override
			public void execute() {
				String result = NetUtil.getFriendMsgList(mContext,SharedUtil.getUserId(mContext));
				final FriendListBackBean bean = ParserJson.friend_msg_list(result);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setLoadingShow(false,false,0,null,null);
						// The list is used only if the bean, its query and the message list are
						// all present and runNumber is 1; anything else shows the connection error
						// with a retry click.
						if (bean != null && bean.getQuery() != null && 1 == bean.getQuery().getRunNumber() && bean.getMessageList()!=null) {
							if (bean.getMessageList().size() == 0) {
								setLoadingShow(true, false, 0,getString(R.string.no_data),null);
							} else {
								// Clearing first makes a reload replace the rows instead of
								// appending to them.
								mList.clear();
								List<FriendMsgBeanCopy> list = bean.getMessageList();
								for (FriendMsgBeanCopy friendMsgBeanCopy : list) {
									// This loop variable shadows the outer bean; inside the loop,
									// bean is the new wrapper.
									FriendMsgBean bean = new FriendMsgBean();
									bean.setCopy(friendMsgBeanCopy);
									mList.add(bean);
								}
								adapter.notifyDataSetChanged();
							}
						} else {
							setLoadingShow(true, false, 0,Constants.connect_error,new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									getFriendList();
								}
							});
						}
					}
				});
			}
		});
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean ischeck) {
		switch (button.getId()) {
		case R.id.all_check://全选checkBox
			// An empty list ignores the toggle.
			if (mList == null ||  mList.size()<=0 )return;
			// Ticking "select all" ticks every row and adds each id once, using the contains check
			// to avoid duplicates.
			if (ischeck) {//全选checkBox选中
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).getCopy().setCheck(true);
					if (!deleteList.contains(mList.get(i).getCopy().getId())) {
						deleteList.add(mList.get(i).getCopy().getId());
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				// Unticking clears everything only when every row was selected. Otherwise the
				// untick came from setChecked: with 5 rows all ticked, unticking one leaves 4 ids,
				// setChecked sets all_check false, and 4 != 5 takes the else branch, which unticks
				// only rows whose id is absent and keeps the other 4 ticked.
				if (deleteList.size() == mList.size()) {
					deleteList.clear();
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).getCopy().setCheck(false);
					}
				} else {
					for (int i = 0; i < mList.size(); i++) {
						if (!deleteList.contains(mList.get(i).getCopy().getId())) {
							mList.get(i).getCopy().setCheck(false);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		if ( deleteList!= null &&  deleteList.size() > 0) {
			// Builds "id," per selected message, e.g. ids 7 and 9 give "7,9,"; the callback drops
			// the last character to send "7,9".
			sb = new StringBuffer();
			for (int i = 0; i <  deleteList.size(); i++) {
				sb.append(deleteList.get(i)+",");
				
			}
			MyDialogUtil.alertDialog2(mContext, "您确认要删除吗？", new MyDialogInterface() {
				@Override
				public void dialogCallBack() {
					deleteFriendMsg(sb.toString().substring(0,sb.length() - 1));
				}
			});
		} else {
			Toast.makeText(mContext, "请选择要删除的条目", 1000).show();
		}
	}

	/* (non-Javadoc)
	 * @see com.garrovia.sdmail.inter.ChangeAddressDelInter#setChecked(boolean, int, java.lang.String)
	 */
	@Override
	public void setChecked(boolean ischecked, int position, String id) {
		// Keeps deleteList free of duplicates as rows are ticked and unticked.
		if (!ischecked && deleteList.contains(id)) {
			deleteList.remove(deleteList.indexOf(id));
		} else if (ischecked && !deleteList.contains(id)) {
			deleteList.add(id);
		}
		// Syncs the "select all" box; setting it true fires onCheckedChanged, which finds every id
		// already present and adds none.
		if (deleteList.size() == mList.size()) {
			all_check.setChecked(true);
		} else if (deleteList.size() < mList.size()) {
			all_check.setChecked(false);
		}
	}
	
	/**
	 * @param msgIds 
	 * @Description:删除好友消息
	 */
	private void deleteFriendMsg( final String msgIds) {
		// No loading indicator is shown while this delete runs.
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int paramInt) {
			}
			@Override
			public void execute() {
				String result = NetUtil.delFriendMsg(mContext, msgIds);
				final QueryBean query = ParserJson.query(result);
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On success the selection is cleared before all_check is unticked, so
						// onCheckedChanged sees an empty deleteList and unticks every row; then
						// the list reloads.
						if (query != null && query.getQuery() != null && 1 == query.getQuery().getRunNumber()) {
							Toast.makeText(mContext, "删除成功", 1000).show();
							deleteList.clear();
							all_check.setChecked(false);
							getFriendList();
						}else if(query != null && query.getQuery() != null && 1 != query.getQuery().getRunNumber()){
							Toast.makeText(mContext, query.getQuery().getReson(), 1000).show();
						} else {
							Toast.makeText(mContext, "删除失败", 1000).show();
						}
					}
				});
			}
		});
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes 300 and 200 each trigger a reload; any other code leaves the list as it is.
		if (resultCode == 300) {
			getFriendList();
		}
		if(resultCode == 200){
			getFriendList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed(){
		// Opens SplashActivity when MainActivity is missing; super.onBackPressed still runs and
		// finishes this activity either way.
		if(!MyApplication.getInstance().findActivity(MainActivity.class)){
			skip(SplashActivity.class, true);
		}
		super.onBackPressed();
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

	/* (non-Javadoc)
	 * @see com.garrovia.sdmail.inter.MsgRefreshInter#onRefreshList()
	 */
	@Override
	public void onRefreshList() {
		// Called through MsgRefreshInter to reload the messages from the server.
		getFriendList();
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before destruction so the service no longer calls back into this activity.
		MyApplication.getInstance().msgListenerService.removeFromList(this);
		super.onDestroy();
	}
}

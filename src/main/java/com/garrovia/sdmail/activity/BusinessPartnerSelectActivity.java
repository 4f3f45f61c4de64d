/*
 * Lets the user tick business circles for a friend or a category and submits the choice. The
 * "from" extra sets the mode: 1 and 2 list circles for friendid, 3 lists them for category, and
 * requestNet picks the matching agree, partner or permission call. The "确定" button runs submit,
 * which queues a background task. That task sends the pipe-joined ids from getPartnerIds and hands
 * the parsed reply to onUiThread on the UI thread. On success the screen returns result code 300,
 * and it also closes whenever a screen it launched returns 300.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garrovia.sdmail.adapter.BusinessPartnerSelectAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.BusinessAreaManagerBack;
import com.garrovia.sdmail.model.BusinessAreaManagerBeanCopy;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 选择商圈
 */
public class BusinessPartnerSelectActivity extends BaseXListViewActivity<BusinessAreaManagerBeanCopy>{
	private String category = "";	//商圈分类id
	private String friendid = "";	//小伙伴id
	private String tag;				//查询商圈列表用的tag
	private String friendRequestId;		//商圈伙伴请求id
	private String from;	//1：同意商圈伙伴请求 2：设置伙伴商圈 3：设置商圈权限
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child screen returning 300 means the setting was already made there, so this screen
		// closes too; the base handler still runs afterwards.
		if(resultCode==300){
			finish();
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void initOption() {
		// The extras must be read first, because getResult and submit both branch on from,
		// friendid, category and tag.
		getIntentData();
		
		setTitle("设置商圈");
		setLeftTextView("返回", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		setTopRightTextView("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		
		
		// The circle list is shown as a single page, so loading more on scroll is turned off.
		mListView.setPullLoadEnable(false);
		
		adapter = new BusinessPartnerSelectAdapter(mContext, mList);
		mListView.setAdapter(adapter);
		
		
		initData();
	}

	@Override
	public List<BusinessAreaManagerBeanCopy> getResult() {
		String json = "";
		// The last argument is "1" when listing for a friend and "0" for a category. Any other
		// from value leaves json empty, and the result then depends on what the parser returns for
		// it.
		if("1".equals(getFrom()) || "2".equals(getFrom())){
			json = NetUtil.getBusinessAreaList(mContext, SharedUtil.getUserId(mContext), friendid, tag,"1");
		}else if("3".equals(getFrom())){
			json = NetUtil.getBusinessAreaList(mContext, SharedUtil.getUserId(mContext), category, tag,"0");
		}
		
		BusinessAreaManagerBack businessAreaManagerBack = ParserJson.business_area_list(json);
		// A null parse yields null rather than an empty list.
		if(businessAreaManagerBack!=null){
			return businessAreaManagerBack.getCircle_list();
		}
		return null;
	}

	public String getFrom() {
		return from;
	}
	/**
	 * 获取intent传值
	 */
	private void getIntentData(){
		tag = getIntent().getStringExtra("tag");
		from = getIntent().getStringExtra("from");
		category = getIntent().getStringExtra("category");
		friendid = getIntent().getStringExtra("friendid");
		friendRequestId = getIntent().getStringExtra("friendRequestId");
	}
	/**
	 * 获取选中的商圈id
	 */
	private String getPartnerIds() {
		// Joins the ids of rows whose circle_isselect is "1" with pipes. For example, ids 5 and 8
		// give "|5|8|", and the trailing pipe is cut to leave "|5|8". With nothing selected, the
		// lone "|" is cut to an empty string.
		StringBuilder sb = new StringBuilder();
		sb.append("|");
		for (BusinessAreaManagerBeanCopy bean : mList) {
			if ("1".equals(bean.getCircle_isselect())) {
				sb.append(bean.getCircle_id() + "|");
			}
		}

		String circle_ids = sb.toString();
		if (circle_ids.endsWith("|")) {
			int len = circle_ids.length();
			circle_ids = circle_ids.substring(0, len - 1);
		}
		return circle_ids;
	}
	
	/**
	 * 提交
	 */
	private void submit(){
		setLoadingShow(true, true, 0, null, null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int waitNum) {
			}

			@Override
			public void execute() {
				String json = requestNet();
				// The network call and parsing stay on the task thread; only the loading state and
				// toasts are touched on the UI thread.
				final QueryBean query = ParserJson.query(json);
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setLoadingShow(false, false, 0, null, null);
						onUiThread(query);
					}
				});
			}
		});
	}
	
	private String requestNet(){
		String json = "";
		// A from value other than 1, 2 or 3 sends nothing and returns an empty string.
		if("1".equals(getFrom())){
			json = NetUtil.agreeSeller(mContext,SharedUtil.getUserId(mContext),friendid, getPartnerIds(), friendRequestId);
		}else if("2".equals(getFrom())){
			json = NetUtil.partner_set(mContext,SharedUtil.getUserId(mContext), friendid, getPartnerIds());
		}else if("3".equals(getFrom())){
			json = NetUtil.permission_set(mContext, SharedUtil.getUserId(mContext), category,"3", getPartnerIds());
		}
		return json;
	}
	
	private void onUiThread(QueryBean result){
		if(result==null || result.getQuery()==null){
			Toast.makeText(mContext, "设置失败", 1000).show();
		}else{
			// A RunNumber of 1 counts as success. Otherwise the server's reason text is shown and
			// the screen stays open for another try.
			if(1==result.getQuery().getRunNumber()){
				Toast.makeText(mContext, "设置成功", 1000).show();
				// Result 300 tells the caller that the setting was saved.
				setResult(300, new Intent());
				finish();
			}else{
				Toast.makeText(mContext, result.getQuery().getReson(), 1000).show();
			}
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
	
}

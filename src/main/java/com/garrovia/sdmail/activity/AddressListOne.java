/*
 * Shows the first level of a four-step address picker, starting with a request for the top-level
 * areas using an empty code. Tapping an area stores its code and name and opens AddressListTwo
 * with request code 200. Each later page opens the next one the same way, and AddressListFour
 * returns a single area. As results come back with code 300, each page puts its own code and name
 * in front with "-". This page therefore finishes with the full path, for example id "P-C-D-S".
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.AddressListAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.SysareaBean;
import com.garrovia.sdmail.model.SysareaItem;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;

import java.util.ArrayList;

/**省页面
 *
 */
public class AddressListOne  extends BaseActivityWithTopView{

	private ListView lv_address_list;
	//存放地区数据
	private ArrayList<SysareaItem> mList = new ArrayList<SysareaItem>();
	private AddressListAdapter adapter;
	private String provenceId, provenceName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address_list);
		super.onCreate(savedInstanceState);
		initView();
		// An empty code asks for the top level. The same getAreaList body runs on every page, each
		// with its parent's code.
		getAreaList("");
	}
	
	private void initView() {
		setTitle("选择地区");
		setLeftTextView("返回", new OnClickListener() {
			public void onClick(View arg0) {
				AddressListOne.this.finish();
			}
		});
		lv_address_list = getView(R.id.lv_address_list);
		adapter = new AddressListAdapter(mContext, mList);
		lv_address_list.setAdapter(adapter);
		lv_address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				//省
				provenceId = mList.get(position).getRegonCode();
				provenceName = mList.get(position).getRegonName();
				// The code and name stored from this tap are read again in onActivityResult. The
				// 200 passed here matches the request code checked there.
				skipForResult("provenceId", provenceId, AddressListTwo.class,200);
			}
		});
	}
	/**获取地区*/
	private void getAreaList(final String regon_code) {
		setLoadingShow(true, true, 0, null, null, new boolean[]{false});
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			public void onTaskNumChanged(int taskNum) {
			}
			public void execute() {
				final String result = NetUtil.getAreaList(mContext, regon_code, SharedUtil.getUserId(mContext));
				final SysareaBean bean = ParserJson.province_list(result);
				runOnUiThread(new Runnable() {
					public void run() {
						setLoadingShow(false, true, 0, null, null, new boolean[]{false});
						if (bean != null && bean.getQuery() != null && bean.getQuery().getRunNumber() == 1 && bean.getSysarea() != null) {
							// addAll appends without clearing, so the list is correct only because
							// getAreaList runs once per page.
							mList.addAll(bean.getSysarea().getItem());
							if ((mList != null) && (mList.size() > 0)) {
								adapter.notifyDataSetChanged();
							}
						}
					}
				});
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child's back button calls finish without setResult, so the result code is the default
		// RESULT_CANCELED. Nothing is passed up and this page stays open.
		if (requestCode == 200 && resultCode == 300) {
			String name = data.getStringExtra("name");
			String id = data.getStringExtra("id");
			Intent intent = new Intent();
			intent.putExtra("id", provenceId + "-" + id);
			intent.putExtra("name", provenceName + "-" + name);
			setResult(300,intent);
			finish();
		}
	}

}

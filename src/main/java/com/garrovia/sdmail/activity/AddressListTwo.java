/*
 * Shows the second level of the address picker, listing the areas under the code from the
 * "provenceId" extra. A tap stores the city code and name and opens AddressListThree with request
 * code 200. A result of 300 from that page carries the joined lower parts, such as "D-S". This
 * page puts its own part in front, giving "C-D-S", and returns that to AddressListOne with 300.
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

/**市页面
 *
 */
public class AddressListTwo  extends BaseActivityWithTopView{

	private ListView lv_address_list;
	//存放地区数据
	private ArrayList<SysareaItem> mList = new ArrayList<SysareaItem>();
	private AddressListAdapter adapter;
	private String cityId, cityName;
	//获取省-地址id
	private String provenceId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address_list);
		super.onCreate(savedInstanceState);
		initView();
		//获取省-地址id
		provenceId = getIntent().getStringExtra("provenceId");
		// If the extra is missing, provenceId is null and is sent in the request unchanged.
		getAreaList(provenceId);
	}
	
	private void initView() {
		setTitle("选择地区");
		setLeftTextView("返回", new OnClickListener() {
			public void onClick(View arg0) {
				AddressListTwo.this.finish();
			}
		});
		lv_address_list = getView(R.id.lv_address_list);
		adapter = new AddressListAdapter(mContext, mList);
		lv_address_list.setAdapter(adapter);
		lv_address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				//市/地区
				cityName = mList.get(position).getRegonName();
				cityId = mList.get(position).getRegonCode();
				skipForResult("cityId", cityId, AddressListThree.class,200);
			}
		});
	}
	/**获取地区*/
	private void getAreaList(final String regon_code) {
		// The loading view is shown before the task is queued. It is hidden first thing in the UI
		// callback, whether or not the response can be used.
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
							// Every successful load appends and nothing clears mList, so a second
							// call would list every area twice.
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
		if (requestCode == 200 && resultCode == 300) {
			String name = data.getStringExtra("name");
			String id = data.getStringExtra("id");
			Intent intent = new Intent();
			// If the child returns null for "id" or "name", string concatenation puts the text
			// "null" in that place instead of failing.
			intent.putExtra("id", cityId + "-" + id);
			intent.putExtra("name", cityName + "-" + name);
			// 300 is the code the parent's onActivityResult checks, so every page in the chain
			// must use this same value.
			setResult(300,intent);
			finish();
		}
	}

}

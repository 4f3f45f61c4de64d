/*
 * Shows the last level of the address picker. It lists the areas under the code given in the
 * "districtId" extra. Tapping one returns that area's name and code to the caller with result code
 * 300 and closes this page. The area data comes from a queued task through NetUtil and ParserJson,
 * and the UI thread then fills mList, which the adapter from initView already wraps.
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

/**区/街道页面
 *
 */
public class AddressListFour extends BaseActivityWithTopView {

	private ListView lv_address_list;
	//存放地区数据
	private ArrayList<SysareaItem> mList = new ArrayList<SysareaItem>();
	private AddressListAdapter adapter;
	private String districtId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Android requires requestWindowFeature to come before setContentView, and the layout is
		// set before super.onCreate runs.
		setContentView(R.layout.activity_address_list);
		super.onCreate(savedInstanceState);
		initView();
		//获取县/区-地址id
		districtId = getIntent().getStringExtra("districtId");
		// If the extra is missing, districtId is null and is sent as the area code unchanged.
		getAreaList(districtId);
	}
	
	private void initView() {
		setTitle("选择地区");
		setLeftTextView("返回", new OnClickListener() {
			public void onClick(View arg0) {
				AddressListFour.this.finish();
			}
		});
		lv_address_list = getView(R.id.lv_address_list);
		adapter = new AddressListAdapter(mContext, mList);
		lv_address_list.setAdapter(adapter);
		lv_address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				//区/街道
				Intent intent = new Intent();
				intent.putExtra("name", mList.get(position).getRegonName());
				intent.putExtra("id", mList.get(position).getRegonCode());
				// There is no further level here. The caller reads "name" and "id" only when the
				// result code is 300, and each page above adds its own part in front.
				setResult(300,intent);
				finish();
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
						// The list is filled only when the response parses, its query reports a
						// run number of 1 and it has an area block. Otherwise the loading view is
						// hidden and the list stays empty.
						if (bean != null && bean.getQuery() != null && bean.getQuery().getRunNumber() == 1 && bean.getSysarea() != null) {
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
}

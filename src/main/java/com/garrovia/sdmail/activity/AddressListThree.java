/*
 * Shows the third level of the address picker, listing the areas under the code from the "cityId"
 * extra. Tapping one stores its code and name and opens AddressListFour with request code 200.
 * When that page answers with result 300, this one puts its stored part before the child's, so "D"
 * and "S" become id "D-S". It then returns that to AddressListTwo with 300 and finishes.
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

/**县页面
 *
 */
public class AddressListThree extends BaseActivityWithTopView {

	private ListView lv_address_list;
	//存放地区数据
	private ArrayList<SysareaItem> mList = new ArrayList<SysareaItem>();
	private AddressListAdapter adapter;
	private String districtId, districtName;
	//获取市-地址id
	private String cityId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address_list);
		super.onCreate(savedInstanceState);
		initView();
		//获取市-地址id
		cityId = getIntent().getStringExtra("cityId");
		// initView has already created the adapter over mList, so the callback in getAreaList can
		// notify it whenever the response arrives.
		getAreaList(cityId);
	}
	
	private void initView() {
		setTitle("选择地区");
		setLeftTextView("返回", new OnClickListener() {
			public void onClick(View arg0) {
				AddressListThree.this.finish();
			}
		});
		lv_address_list = getView(R.id.lv_address_list);
		adapter = new AddressListAdapter(mContext, mList);
		lv_address_list.setAdapter(adapter);
		lv_address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				//县/区
				districtName = mList.get(position).getRegonName();
				districtId = mList.get(position).getRegonCode();
				skipForResult("districtId", districtId, AddressListFour.class,200);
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
				// The list and adapter are changed only inside this Runnable on the UI thread,
				// while the fetch and parse happen in execute.
				runOnUiThread(new Runnable() {
					public void run() {
						setLoadingShow(false, true, 0, null, null, new boolean[]{false});
						if (bean != null && bean.getQuery() != null && bean.getQuery().getRunNumber() == 1 && bean.getSysarea() != null) {
							mList.addAll(bean.getSysarea().getItem());
							// The refresh is skipped when the response has no items, which leaves
							// the empty list on screen.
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
			// districtId and districtName hold the values from the last tap, so they belong to the
			// area the child page was opened for.
			intent.putExtra("id", districtId + "-" + id);
			intent.putExtra("name", districtName + "-" + name);
			setResult(300,intent);
			finish();
		}
	}

}

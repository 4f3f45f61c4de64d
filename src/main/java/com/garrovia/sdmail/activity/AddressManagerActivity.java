/*
 * Shows the signed-in user's delivery addresses in a checkable list, where the user can add an
 * address (up to five), delete the checked ones, or make one checked address the default; when
 * opened from checkout, tapping a row returns that address to the caller instead. initData fetches
 * the list on a background task and, back on the UI thread, refills the list that AddressAdapter
 * also renders. deleteList holds the ids of checked rows. The adapter's setChecked callback and
 * the select-all box keep it in sync, and both the delete and set-default actions read it. A
 * successful return from the add/edit screen triggers a reload.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.AddressAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.ChangeAddressDelInter;
import com.garrovia.sdmail.inter.MyDialogInterface;
import com.garrovia.sdmail.model.AddressBean;
import com.garrovia.sdmail.model.AddressItem;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.MyDialogUtil;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理收货地址
 */
public class AddressManagerActivity extends BaseActivityWithTopView implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, ChangeAddressDelInter {
	private ListView mListView;
	//选中的地址id集合
	private List<String> deleteList = new ArrayList<String>();
	private CheckBox all_check;
	private ImageView iv_delete;
	private AddressAdapter adapter;
	/**
	 * Held as a field so the confirmation callback, which runs after onClick returns, can read the
	 * joined id string built before the dialog opened.
	 */
	private StringBuffer sb;
	private Button setdefault;
	/**
	 * The adapter is built over this same instance, so it must be changed in place
	 * (clear/addAll/remove) and never reassigned, or the list view would keep showing the old
	 * rows.
	 */
	private List<AddressItem> list = new ArrayList<AddressItem>();

	/**
	 * Only "account" and "order" give row taps an effect in onItemClick; any other value, or a
	 * missing extra, leaves taps doing nothing.
	 */
	private String from;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content view is set, so this
		// call has to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.address_layout);
		super.onCreate(savedInstanceState);
		from = getIntent().getStringExtra("from");
		initView();
		setTitle("收货地址");
		setLeftTextView("返回", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		setTopRightTextView("新增", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 最多只能添加五个收货地址
				if(list != null &&list.size() < 5){
					// Started for a result so that onActivityResult can reload the list once the
					// new address has been saved.
					Intent intent = new Intent(mContext,AddressDetailAndModifyActivity.class);
					intent.putExtra("from", "add");
					startActivityForResult(intent,Constants.requestCodeForAddressDetail);
				}else{
					Toast.makeText(AddressManagerActivity.this, "您最多可以添加5个收货地址！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		initData();
	}
	private void initView() {
		setdefault = getView(R.id.address_setdefault);
		setdefault.setOnClickListener(this);
		mListView = getView(R.id.address_listview);
		tv_top_title = getView(R.id.tv_top_title);
		all_check = getView(R.id.all_check);
		all_check.setOnCheckedChangeListener(this);
		iv_delete = getView(R.id.iv_delete);
		iv_delete.setOnClickListener(this);
		
		adapter = new AddressAdapter(mContext, list, true);
		mListView.setAdapter(adapter);
		// Registers this activity as the ChangeAddressDelInter callback, so each row checkbox
		// toggle reaches setChecked and updates deleteList.
		adapter.setCheckedDeleteList(AddressManagerActivity.this);
		mListView.setOnItemClickListener(this);
	}
	//友盟统计
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Loading overlay first, then the network call and parsing on the data task manager's worker,
	 * then all view and list changes inside runOnUiThread.
	 */
	private void initData(){
		setLoadingShow(true, true, 0, null, null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask(){
			@Override
			public void execute() {
				String result = NetUtil.getAddressList(mContext, SharedUtil.getUserId(mContext));
				final AddressBean bean = ParserJson.address_list(result);
				runOnUiThread(new Runnable(){
					public void run() {
						setLoadingShow(false, false, 0, null, null);
						// A response counts as successful only when it parses and its query
						// runNumber equals 1; anything else shows the connection-error overlay,
						// whose click calls initData again.
						if(bean != null && bean.getQuery() != null && bean.getQuery().getRunNumber() == 1){
							if(bean.getMapList() != null && bean.getMapList().size()> 0){
								list.clear();
								list.addAll(bean.getMapList());
								adapter.notifyDataSetChanged();
							}else{
								// A successful but empty response shows the no-data overlay
								// without clearing list, so rows from an earlier load stay in it.
								setLoadingShow(true, false, 0, Constants.data_null, null);
							}
						}else{
							setLoadingShow(true, false, 0, Constants.connect_error, new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									initData();
								}
							});
							
						}
					}
				});
			}
			@Override
			public void onTaskNumChanged(int arg0) {}
		});
	}

	/**
	 * 设置默认地址
	 */
	private void setDefault() {
		// Exactly one checked id is needed: none shows "请选择地址" and two or more shows the
		// single-default warning, with no request sent.
		if(deleteList!=null && deleteList.size() !=0 ){
			if(deleteList != null && deleteList.size() > 1){
				Toast.makeText(this, "只能选择一个地址为默认地址",Toast.LENGTH_SHORT).show();
			}else{
				showTopDialog(mContext);
				setdefault.setText("设置中");
				TaskManagerFactory.createDataTaskManager().addTask(new ITask(){
					
					@Override
					public void execute() {
						// deleteList holds exactly one id at this point, so get(0) is the chosen
						// address; the list is not reloaded afterwards, only a toast reports the
						// outcome.
						String result = NetUtil.set_default_address(mContext,SharedUtil.getUserId(mContext), deleteList.get(0));
						final QueryBean bean = ParserJson.query(result);
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								dismissTopDialog();
								setdefault.setText("设为默认地址");
								if(bean!=null && bean.getQuery() != null && 1 == bean.getQuery().getRunNumber()){
									Toast.makeText(mContext, "设置成功",Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(mContext, "设置失败",Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
					
					@Override
					public void onTaskNumChanged(int arg0) {}
				});
				
			}
		}else{
			Toast.makeText(this, "请选择地址",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 全选按钮，默认为false
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking select-all has two meanings, told apart by comparing deleteList.size() with
		// list.size().
		switch (buttonView.getId()) {
		case R.id.all_check:
//			true:已全选
			if (isChecked && list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					// 遍历地址列表，选中状态为true
					list.get(i).setCheck(true);
					if(!deleteList.contains(list.get(i).getAddressId())){
						deleteList.add( list.get(i).getAddressId());
					}
				}
				adapter.notifyDataSetChanged();
			} else if (!isChecked && list != null && list.size() > 0) {//已全不选
				// Example: three rows all checked, the user unticks row 2; setChecked removes its
				// id, sees 2 < 3 and unchecks all_check, which lands here with 2 ≠ 3, so only row
				// 2's flag is cleared and rows 1 and 3 stay selected.
				if (deleteList.size() == list.size()) {
					deleteList.clear();
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setCheck(false);
					}
				} else {
					for (int i = 0; i < list.size(); i++) {
						if(!deleteList.contains(list.get(i).getAddressId())){
							list.get(i).setCheck(false);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}

	}


	/**
	 * 按钮的单击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete:
			// Ids are joined with commas and sent only after the user confirms in the dialog.
			if (deleteList != null && deleteList.size()>0) {
				sb = new StringBuffer();
				for (int i = 0; i < deleteList.size(); i++) {
					sb.append(deleteList.get(i)+",");
				}
				MyDialogUtil.alertDialog2(mContext, "您确认要删除吗？",
						new MyDialogInterface() {
							@Override
							public void dialogCallBack() {
								// Drops the trailing comma: ids "7" and "9" give "7,9," and then
								// "7,9".
								deleteAddress(sb.toString().substring(0, sb.length()-1));
							}
					});
			} else {
				Toast.makeText(mContext, "请选择要删除的地址", 1000).show();
			}
			break;
		case R.id.address_setdefault:
			setDefault();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 刪除地址
	 * @param deleteAddressStr
	 */
	private void deleteAddress(final String deleteAddressStr){
		// The server gets the comma-joined ids; the response goes through the address-list parser,
		// and only its query runNumber is checked.
		setLoadingShow(true, false, 0, null, null, true);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask(){
			@Override
			public void execute() {
				String result = NetUtil.deleteAddress(mContext, deleteAddressStr,SharedUtil.getUserId(mContext));
				final AddressBean bean = ParserJson.address_list(result);
				runOnUiThread(new Runnable(){
					public void run() {
						setLoadingShow(false, false, 0, null, null);
						if(bean != null && bean.getQuery() != null && bean.getQuery().getRunNumber() == 1){
							// On success, rows whose id matches any deleted id are removed from
							// the shared list, and the no-data overlay appears once it is empty.
							String [] deleteStrs = deleteAddressStr.split(",");
							for(int i = 0; i <deleteStrs.length;i++){
								for(int j = 0; j < list.size();j++){
									if(list.get(j).getAddressId().equals(deleteStrs[i])){
										list.remove(j);
									}
								}
							}
							adapter.notifyDataSetChanged();
							if(list.size() == 0){
								setLoadingShow(true, false, 0, Constants.data_null, null);
							}
							Toast.makeText(mContext, "删除成功", 1000).show();
							// The deleted ids also leave deleteList, so later deletes or
							// set-default calls never send an id that is already gone.
							for(int i = 0; i <deleteStrs.length;i++){
								if(deleteList.contains(deleteStrs[i])){
									deleteList.remove(deleteList.indexOf(deleteStrs[i]));
								}
							}
						}else{
							Toast.makeText(mContext, "删除失败", 1000).show();
						}
					}
				});
			}
			@Override
			public void onTaskNumChanged(int arg0) {}
		});
	}


	@Override
	public void setChecked(boolean isChecked,int index,String addressId) {
		// The contains checks keep deleteList free of duplicates, however many times a row's
		// callback fires.
		if (!isChecked && deleteList.contains(addressId)) {
			deleteList.remove(deleteList.indexOf(addressId));
		} else if (isChecked &&!deleteList.contains(addressId)) {
			deleteList.add(addressId);
		}
		// Ticking all_check here fires onCheckedChanged, whose select-all branch adds no new ids
		// because each one is already present.
		if (deleteList.size() == list.size()) {
			all_check.setChecked(true);
		} else if (deleteList.size() < list.size()) {
			all_check.setChecked(false);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// "account" opens the address for viewing and editing; "order" sends the tapped address
		// back to checkout.
		if ("account".equals(from)) {//从账户信息过来
			Intent intent = new Intent(mContext,AddressDetailAndModifyActivity.class);
			intent.putExtra(Constants.addressId, list.get(position).getAddressId());
			intent.putExtra("from", "detail");
			startActivityForResult(intent,Constants.requestCodeForAddressDetail);
		}else if ("order".equals(from)) {//从结算页面过来
			//选择此地址
			Intent intent = new Intent();
			// The whole AddressItem goes back under "data" with responseCodeForAddressManger, and
			// the activity closes right away.
			intent.putExtra("data", list.get(position));
			setResult(Constants.responseCodeForAddressManger, intent);
			finish();
		}
		
	}
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result from the detail screen with responseCodeForAddressDetail reloads the list;
		// a cancelled return leaves it unchanged.
		if(Constants.requestCodeForAddressDetail == requestCode && Constants.responseCodeForAddressDetail == resultCode){
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	//友盟统计
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

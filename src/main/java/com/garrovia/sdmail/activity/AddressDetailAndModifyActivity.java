/*
 * Shows one delivery address, either as a new-address form or as a server-loaded detail that can
 * be switched into editing, chosen by the "from" intent extra. Each server exchange is queued as
 * an ITask on the data task manager. Its execute calls a NetUtil method and parses the JSON reply
 * through ParserJson, then posts a Runnable with runOnUiThread, where a run number of 1 means
 * success. The user's default area is requested first and fills the submit ids used when adding,
 * while a loaded detail fills the detail ids used when updating and for preselecting spinner
 * items. A successful save or update sets Constants.responseCodeForAddressDetail as the result and
 * closes the screen.
 */
package com.garrovia.sdmail.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.CityAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.AddressDetailBean;
import com.garrovia.sdmail.model.SysareaBean;
import com.garrovia.sdmail.model.SysareaItem;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.LogUtil;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 地址详情和新增
 * 
 */
public class AddressDetailAndModifyActivity extends BaseActivityWithTopView {

	// 每个地址条目中的Id
	private String addressId;
	// 控件
	private ListView mListView;
	/**
	 * Editable fields, which setEditTextEnable switches together; et_address is filled from a
	 * loaded detail, but neither save nor update sends its text.
	 */
	private EditText et_address;
	private EditText et_street;
	private EditText et_recieve_persion;
	private EditText et_tel;
	private EditText et_postcode;
	// 从哪个页面进来的
	private String from;
	// 所在地区spinner的值
	private Spinner sp_address_city1;
	private Spinner sp_address_city2;
	private Spinner sp_address_city3;

	/**
	 * Show the default area names from getUserArea; whenever editing is enabled the third one is
	 * shown and its spinner hidden.
	 */
	private TextView tv_address_city1;
	private TextView tv_address_city2;
	private TextView tv_address_city3;

	// 提交的地区1的Id
	private String addressSubmitOneId;
	// 提交的地区2的Id
	private String addressSubmitTwoId;
	// 提交的地区3的Id
	private String addressSubmitThreeId;

	// 从服务器得到详情是的地区1的Id
	private String addressDetailOneId;
	// / 从服务器得到详情是的地区2的Id
	private String addressDetailTwoId;
	// / 从服务器得到详情是的地区3的Id
	private String addressDetailThreeId;

	/**
	 * Each area-list reply rebuilds the list and adapter for the level given by cityIndex, and the
	 * list is then scanned for the item to preselect.
	 */
	private CityAdapter adapter1;
	private CityAdapter adapter2;
	private CityAdapter adapter3;
	private ArrayList<SysareaItem> list1;
	private ArrayList<SysareaItem> list2;
	private ArrayList<SysareaItem> list3;

	private View tv_spinner_line;
	/**地址选择部分 1、2、3 相对布局的LinearLayout*/
	private LinearLayout ll_area_edit,ll_area_edit2,ll_area_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.address_detail_layout);
		super.onCreate(savedInstanceState);
		// addressId is only used in detail mode, to fetch the entry and then to update it.
		addressId = getIntent().getStringExtra(Constants.addressId);
		from = getIntent().getStringExtra("from");
		// findView also starts the default-area request, so it is issued for both modes before the
		// mode is checked.
		findView();
		setLeftTextView("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressDetailAndModifyActivity.this.finish();
			}
		});

		// Any other value, including a missing extra, matches neither branch, so no title or right
		// button is set here.
		if ("add".equals(from)) {// 新增地址
			setTitle("新增地址");
			setTopRightTextView("保存", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks run in order and stop at the first failure, so one tap shows at most
					// one toast.
					if (ToolsUtil.isEmpty(et_street.getText().toString()
							.trim())) {
						Toast.makeText(mContext, "街道地址不能为空", 1000).show();
					} else if (ToolsUtil.isEmpty(et_recieve_persion.getText()
							.toString().trim())) {
						Toast.makeText(mContext, "收货人不能为空", 1000).show();
					} else if (ToolsUtil.isEmpty(et_tel.getText().toString()
							.trim())) {
						Toast.makeText(mContext, "联系电话不能为空", 1000).show();
					} else if (!ToolsUtil.checkPhone(et_tel.getText().toString())) {
						Toast.makeText(mContext, "电话号码格式不正确", 1000).show();
					} else if (et_postcode.getText().toString().trim() == null
							|| et_postcode.getText().toString().trim().length() != 6) {
						Toast.makeText(mContext, "邮政编码格式不正确", 1000).show();
					} else {
						saveAddress();
					}
				}
			});
			// Enabling also requests the top-level area list for the first spinner.
			setEditTextEnable(true);
		} else if ("detail".equals(from)) {
			// Fields start disabled and the right button reads 修改; the detail request is queued
			// after the default-area one.
			ToolsUtil.hideSoftInput(mContext);
			setTitle("地址详情");
			getAddressDetail(addressId);
			setEditTextEnable(false);
			setTopRightTextView("修改", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button label doubles as the mode flag: the first tap enables editing and
					// relabels it 保存, and the next tap validates and updates.
					if ("修改".equals(tv_top_right.getText().toString())) {
						setEditTextEnable(true);
						ToolsUtil.showSoftKeyboard(mContext, et_address);
						tv_top_right.setText("保存");
					} else if ("保存".equals(tv_top_right.getText().toString())) {
						// On this path every field only has to be non-empty; unlike adding, it
						// runs no checkPhone and no six-character postcode check.
						if (ToolsUtil.isEmpty(et_street.getText().toString()
								.trim())) {
							Toast.makeText(mContext, "街道地址不能为空", 1000).show();
						} else if (ToolsUtil.isEmpty(et_recieve_persion
								.getText().toString().trim())) {
							Toast.makeText(mContext, "收货人不能为空", 1000).show();
						} else if (ToolsUtil.isEmpty(et_tel.getText().toString()
								.trim())) {
							Toast.makeText(mContext, "联系电话不能为空", 1000).show();
						} else if (ToolsUtil.isEmpty(et_postcode.getText()
								.toString().trim())) {
							Toast.makeText(mContext, "邮政编码不能为空", 1000).show();
						} else {
							updateAddress();
						}
					}
				}
			});
		}
	}

	/**
	 * 是否激活控件
	 * 
	 * @param able
	 */
	private void setEditTextEnable(boolean able) {
		// Enabling shows both edit rows and hides ll_area_view; disabling hides the edit rows but
		// leaves ll_area_view as it was.
		if (able) {// 激活控件
			ll_area_edit.setVisibility(View.VISIBLE);
			ll_area_edit2.setVisibility(View.VISIBLE);
			ll_area_view.setVisibility(View.GONE);
			sp_address_city3.setVisibility(View.GONE);
			tv_address_city3.setVisibility(View.VISIBLE);
			tv_spinner_line.setVisibility(View.VISIBLE);
			// An empty region code with index 0 asks for the first level; each call queues a new
			// request, so enabling twice fetches twice.
			getAreaList("", 0);
		} else {// 取消激活
			ll_area_edit.setVisibility(View.GONE);
			ll_area_edit2.setVisibility(View.GONE);
			sp_address_city3.setVisibility(View.GONE);
			tv_address_city3.setVisibility(View.GONE);
			tv_spinner_line.setVisibility(View.GONE);
		}
		et_address.setEnabled(able);
		et_street.setEnabled(able);
		// Moves the cursor to the end of the street text.
		et_street.setSelection(et_street.getText().toString().length());
		et_recieve_persion.setEnabled(able);
		et_tel.setEnabled(able);
		et_postcode.setEnabled(able);
	}

	private void findView() {
		et_address = getView(R.id.et_address);
		et_street = getView(R.id.et_street);
		et_recieve_persion = getView(R.id.et_recieve_persion);
		et_tel = getView(R.id.et_tel);
		et_postcode = getView(R.id.et_postcode);
		mListView = getView(R.id.address_listview);
		tv_top_title = getView(R.id.tv_top_title);
		tv_spinner_line = getView(R.id.tv_spinner_line);
		sp_address_city1 = getView(R.id.sp_address_city1);
		sp_address_city2 = getView(R.id.sp_address_city2);
		sp_address_city3 = getView(R.id.sp_address_city3);

		ll_area_edit = getView(R.id.ll_area_edit);
		ll_area_edit2 = getView(R.id.ll_area_edit2);
		ll_area_view = getView(R.id.ll_area_view);


		tv_address_city1 = getView(R.id.tv_address_city1);
		tv_address_city2 = getView(R.id.tv_address_city2);
		tv_address_city3 = getView(R.id.tv_address_city3);
		// 加载默认用户地区
		getUserArea();
	}

	/**
	 * 用户默认地区
	 */
	private void getUserArea() {
		// Shows the loading view while the request runs; the reply hides it.
		setLoadingShow(true, true, 0, null, null, null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNum) {
			}

			@Override
			public void execute() {
				final String result = NetUtil.getUserArea(mContext,
						SharedUtil.getUserId(AddressDetailAndModifyActivity.this.mContext));
				final SysareaBean bean = ParserJson.province_list(result);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setLoadingShow(false, false, 0, null, null, null);

						// Success needs a parsed bean with a query whose run number is 1; anything
						// else, including a reply that does not parse, takes the error branch.
						if (null != bean && null != bean.getQuery()
								&& 1 == bean.getQuery().getRunNumber()) {
							tv_address_city1.setText(bean.getProvince() + "");
							tv_address_city2.setText(bean.getCity() + "");
							tv_address_city3.setText(bean.getRegion() + "");
							// The area ids a new address is saved with are set only here, from the
							// user's default area. The spinners never change them.
							addressSubmitOneId = bean.getProvinceCode();
							addressSubmitTwoId = bean.getCityCode();
							addressSubmitThreeId = bean.getRegionCode();
						} else {
							// The error view's click handler calls getUserArea again, which shows
							// loading again.
							setLoadingShow(true, false, 0,
									Constants.connect_error,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											getUserArea();
										}
									}, null);
						} 
					}
				});
			}
		});
	}

	/**
	 * 获得地址详情
	 */
	private void getAddressDetail(final String addressId) {
		setLoadingShow(true, true, 0, null, null, null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNum) {
			}

			@Override
			public void execute() {
				final String result = NetUtil.getAddressDetail(mContext,
						SharedUtil.getUserId(AddressDetailAndModifyActivity.this.mContext),addressId);
				final AddressDetailBean bean = ParserJson
						.address_detail(result);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setLoadingShow(false, false, 0, null, null, null);
						// Besides run number 1 the detail also needs a user info map, because
						// setText reads every field from it.
						if (null != bean && null != bean.getQuery()
								&& 1 == bean.getQuery().getRunNumber()&&null!=bean.getUserInfoMap()) {
							setText(bean);
						} else {
							setLoadingShow(true, false, 0, Constants.connect_error,new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							},null);
						}
					}
				});
			}
		});
	}

	private void setText(AddressDetailBean bean) {
		et_address.setText(ToolsUtil.nullToString(bean.getUserInfoMap().getArea()));
		et_postcode.setText(ToolsUtil.nullToString(bean.getUserInfoMap().getZipCode()));
		et_recieve_persion.setText(ToolsUtil.nullToString(bean.getUserInfoMap().getUserName()));
		et_tel.setText(ToolsUtil.nullToString(bean.getUserInfoMap().getPhoneNumber()));
		et_street.setText(ToolsUtil.nullToString(bean.getUserInfoMap().getHomeAddress()));
		// These ids preselect the spinner items and are sent again when the address is saved, so
		// an edit keeps its own area. If the area list arrives before they are set, no item is
		// preselected.
		addressDetailOneId = bean.getUserInfoMap().getAreaOneId();
		addressDetailTwoId = bean.getUserInfoMap().getAreaTwoId();
		addressDetailThreeId = bean.getUserInfoMap().getAreaThreeId();
	}

	/**
	 * 地区列表，cityIndex 决定填充哪一级 spinner
	 */
	private void getAreaList(final String regon_code,
			final int cityIndex) {
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNum) {
			}
			@Override
			public void execute() {
				final String result = NetUtil.getAreaList(mContext,regon_code,SharedUtil.getUserId(mContext));
				final SysareaBean bean = ParserJson.province_list(result);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (null != bean && null != bean.getQuery()
								&& 1 == bean.getQuery().getRunNumber()) {
							// cityIndex picks the spinner the reply fills: 0, 1 or 2 for levels
							// one to three, and any other value changes nothing. The only call in
							// this class passes 0.
							switch (cityIndex) {
							case 0:
								list1 = bean.getSysarea().getItem();
								adapter1 = new CityAdapter(mContext, list1);
								sp_address_city1.setAdapter(adapter1);

								// Selects the first item whose region code equals the stored
								// detail id. In add mode those ids are null, equals returns false
								// for every item, and the spinner keeps its default position. If
								// the id matches the third item, setSelection(2) runs.
								for (int i = 0; i < list1.size(); i++) {
									SysareaItem temp = list1.get(i);
									 if (temp.getRegonCode().equals(addressDetailOneId)) {
									 sp_address_city1.setSelection(i);
									 break;
									 }
								}
								break;
							case 1:
								list2 = bean.getSysarea().getItem();
								adapter2 = new CityAdapter(mContext, list2);
								sp_address_city2.setAdapter(adapter2);

								for (int i = 0; i < list2.size(); i++) {
									SysareaItem temp = list2.get(i);
									if (temp.getRegonCode().equals(
											addressDetailTwoId)) {
										sp_address_city2.setSelection(i);
										break;
									}
								}
								break;
							case 2:
								list3 = bean.getSysarea().getItem();
								adapter3 = new CityAdapter(mContext, list3);
								sp_address_city3.setAdapter(adapter3);

								for (int i = 0; i < list3.size(); i++) {
									SysareaItem temp = list3.get(i);
									if (temp.getRegonCode().equals(
											addressDetailThreeId)) {
										sp_address_city3.setSelection(i);
										break;
									}
								}
								break;
							}

						} else {
							// A failed area reply shows the same toast for every level.
							Toast.makeText(mContext, "获取省份失败", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
			}
		});
	}

	/**
	 * 修改收货人地址地址
	 */
	private void updateAddress() {
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNum) {
			}

			@Override
			public void execute() {
				// Sends the detail ids of the loaded address, not the submit ids. Postcode is
				// passed before street here, whereas save_address takes it last, so keep each
				// order when changing either call.
				final String result = NetUtil.update_address(mContext,
						addressId,
						SharedUtil.getUserId(AddressDetailAndModifyActivity.this.mContext),
						addressDetailOneId, addressDetailTwoId,
						addressDetailThreeId, et_postcode.getText().toString(),
						et_street.getText().toString(),
						et_recieve_persion.getText().toString(),
						et_tel.getText().toString());
				// The reply is parsed with the area parser, and only its query run number is read.
				final SysareaBean bean = ParserJson.province_list(result);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (null != bean && null != bean.getQuery()
								&& 1 == bean.getQuery().getRunNumber()) {
							// Disables the fields, then setResult lets the caller see the change
							// before the screen closes.
							setEditTextEnable(false);
							Toast.makeText(mContext, "修改成功",
									Toast.LENGTH_SHORT).show();
							setResult(Constants.responseCodeForAddressDetail);
							finish();
						} else {
							Toast.makeText(mContext, "获取省份失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}

	/**
	 * 新增收货人地址
	 */
	private void saveAddress() {
		// Unlike the update path, saving shows a loading view with a 正在保存... message, and the
		// reply hides it before anything else.
		setLoadingShow(true, false,0, null, null, "正在保存...", new boolean[]{true});
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNum) {
			}

			@Override
			public void execute() {
				final String result = NetUtil.save_address(mContext, SharedUtil
						.getUserId(AddressDetailAndModifyActivity.this.mContext),
						addressSubmitOneId, addressSubmitTwoId,
						addressSubmitThreeId, et_street.getText().toString(),
						et_recieve_persion.getText().toString(), et_tel
								.getText().toString(), et_postcode.getText()
								.toString());
				final SysareaBean bean = ParserJson.province_list(result);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setLoadingShow(false, false, 0, null, null,"正在保存...", new boolean[]{true});
						if (null != bean && null != bean.getQuery()) {
							if (1 == bean.getQuery().getRunNumber()) {
								setEditTextEnable(false);
								Toast.makeText(mContext, "保存成功",Toast.LENGTH_SHORT).show();
								setResult(Constants.responseCodeForAddressDetail);
								finish();
							} else {
								// Another run number shows the server's reason text, while a
								// missing bean or query shows a fixed failure toast.
								Toast.makeText(mContext,bean.getQuery().getReson(), Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mContext, "保存失败",Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause paired for each activity.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

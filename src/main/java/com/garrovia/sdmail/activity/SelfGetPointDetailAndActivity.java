/*
 * Shows, edits or adds one self pickup point. The "from" extra picks read-only detail mode or add
 * mode, and the "id" extra names the point to load. Province, city and county are chosen through
 * three cascading spinners: loading one level fills a spinner, its selection listener stores the
 * region code and requests the next level, and preselection uses the area ids kept from the loaded
 * detail. Each network call runs as a task from TaskManagerFactory and hands its parsed result
 * back through runOnUiThread before touching any view. A successful save sends the chosen region
 * codes and the trimmed field texts, closes the screen and asks the application to refresh the
 * point list.
 */
package com.garrovia.sdmail.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.garrovia.sdmail.MyApplication;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.CityAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.model.SelfPointDetailBean;
import com.garrovia.sdmail.model.SysareaBean;
import com.garrovia.sdmail.model.SysareaItem;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Activity under the shared top bar. The province, city and county id fields are written only by
 * the spinner listeners and are read when saving.
 */
public class SelfGetPointDetailAndActivity extends BaseActivityWithTopView {
	private EditText et_address, et_area, et_name, et_tel, et_person;
	private LinearLayout ll_area_view, ll_area_edit1, ll_area_edit2;
	/**
	 * Point id from the "id" extra. The detail and modify requests send it; the add request does
	 * not.
	 */
	private String id;
	/**
	 * 选中的省份ID
	 */
	private String province_id;
	/**
	 * 城市ID
	 */
	private String city_id;
	/**
	 * 县ID
	 */
	private String country_id;
	/**
	 * Spinners 1 to 3 hold provinces, cities and counties. list1 to list3 are the items behind
	 * adapter1 to adapter3, so a spinner position indexes the matching list directly.
	 */
	private Spinner sp_address_city1, sp_address_city2, sp_address_city3;
	private CityAdapter adapter1, adapter2, adapter3;

	private ArrayList<SysareaItem> list1, list2, list3;
	private View view_line;
	/**
	 * Area ids from the loaded detail, used by getAreaList to select the item whose region code
	 * equals them. They stay null in add mode, so no item matches and each spinner keeps its
	 * default first item.
	 */
	private String provinceDetail_id, cityDetail_id, countryDetail_id;

	/**
	 * The window feature must be requested before setContentView. initView must run before
	 * getIntentData, because the mode setup changes the visibility of the views that initView
	 * looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.self_point_detail_layout);
		super.onCreate(savedInstanceState);
		et_name = getView(R.id.et_name);
		initView();
		getIntentData();
		// The listeners are set after getIntentData, but the spinners only get adapters later,
		// when the area requests return on the UI thread, so no selection is missed. Setting an
		// adapter selects its first item, which fires onItemSelected and drives the cascade.
		sp_address_city1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (list1 != null && list1.size() > 0) {
					SysareaItem item = list1.get(position);
					// Reselecting the same province is skipped so the city list is not reloaded. A
					// new province clears the lower choices and fetches level 1. For example,
					// choosing province code P requests the cities of P into spinner 2.
					if (!item.getRegonCode().equals(province_id)) {
						province_id = item.getRegonCode();
						city_id = null;
						country_id = null;
						getAreaList(province_id, 1);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		sp_address_city2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (list2 != null && list2.size() > 0) {
					SysareaItem item = list2.get(position);
					// Same check one level down: a new city clears the county and loads level 2
					// into spinner 3.
					if (!item.getRegonCode().equals(city_id)) {
						city_id = item.getRegonCode();
						country_id = null;
						getAreaList(city_id, 2);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		sp_address_city3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// County is the last level, so a selection only records its code and requests
				// nothing.
				if (list3 != null && list3.size() > 0) {
					SysareaItem item = list3.get(position);
					country_id = item.getRegonCode();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void getIntentData() {
		String flag = getIntent().getStringExtra("from");
		id = getIntent().getStringExtra("id");
		// A "from" extra equal to Constants.show opens read-only detail mode with a "修改" button.
		// Any other or missing value opens the add form with the spinners shown at once.
		if (Constants.show.equals(flag)) {
			setTitle("自提点详情");
			setEditTextEnable(false);
			view_line.setVisibility(View.VISIBLE);
			et_area.setVisibility(View.VISIBLE);
			setTopRightTextView("修改", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The right button's text is the mode flag. "修改" means read-only and switches
					// to editing; after that the same button checks the fields as adding does and
					// saves through modifySelfPoint.
					if ("修改".equals(tv_top_right.getText().toString())) {
						setEditTextEnable(true);
						setTopRightTextView("保存");
						ll_area_view.setVisibility(View.GONE);
						ll_area_edit1.setVisibility(View.VISIBLE);
						ll_area_edit2.setVisibility(View.VISIBLE);
						sp_address_city3.setVisibility(View.VISIBLE);
						view_line.setVisibility(View.GONE);
					} else if (ToolsUtil.isEmpty(et_name.getText().toString().trim())) {
						Toast.makeText(mContext, "名称不能为空", 1000).show();
					} else if (sp_address_city1.getSelectedItem() == null || sp_address_city2.getSelectedItem() == null) {
						Toast.makeText(mContext, "地区不能为空", 1000).show();
					} else if (ToolsUtil.isEmpty(et_address.getText().toString().trim())) {
						Toast.makeText(mContext, "地址不能为空", 1000).show();
					} else if (ToolsUtil.isEmpty(et_person.getText().toString().trim())) {
						Toast.makeText(mContext, "联系人不能为空", 1000).show();
					} else if (!ToolsUtil.checkPhone(et_tel.getText().toString().trim()) && !ToolsUtil.checkHomePhone(et_tel.getText().toString().trim())) {
						Toast.makeText(mContext, "电话格式不正确", 1000).show();
					} else {
						modifySelfPoint();
					}
				}
			});
			// Fields stay read-only until "修改" is pressed. The region spinners are not filled yet,
			// because only setEditTextEnable(true) starts the province request.
			setEditTextEnable(false);
			getSelfPointInfo();
		} else {
			// setEditTextEnable(true) below starts loading the province list, so the spinners fill
			// as soon as the form opens.
			ll_area_view.setVisibility(View.GONE);
			ll_area_edit1.setVisibility(View.VISIBLE);
			ll_area_edit2.setVisibility(View.VISIBLE);
			sp_address_city3.setVisibility(View.VISIBLE);
			setTitle("自提点添加");
			setEditTextEnable(true);
			setTopRightTextView("保存", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike edit mode, a region is judged by the text of the selected item, not
					// only by whether one is selected. The checks run in order, and the first
					// failure shows a toast and stops, so nothing is sent until name, province,
					// city, address, contact and phone all pass. The county is not checked, and a
					// phone passes if either the mobile or the home phone check accepts it.
					String tel = et_tel.getText().toString().trim();
					Object spinner1 = sp_address_city1.getSelectedItem();
					Object spinner2 = sp_address_city2.getSelectedItem();
					String spinnerValue1 = "";
					String spinnerValue2 = "";
					if (spinner1 != null) {
						spinnerValue1 = spinner1.toString();
					}
					if (spinner2 != null) {
						spinnerValue2 = spinner2.toString();
					}

					if (ToolsUtil.isEmpty(et_name.getText().toString().trim())) {
						Toast.makeText(mContext, "名称不能为空", 1000).show();
						return;
					}
					if (ToolsUtil.isEmpty(spinnerValue1) || ToolsUtil.isEmpty(spinnerValue2)) {
						Toast.makeText(mContext, "地区不能为空", 1000).show();
						return;
					}
					if (ToolsUtil.isEmpty(et_address.getText().toString().trim())) {
						Toast.makeText(mContext, "地址不能为空", 1000).show();
						return;
					}
					if (ToolsUtil.isEmpty(et_person.getText().toString().trim())) {
						Toast.makeText(mContext, "联系人不能为空", 1000).show();
						return;
					}
					if (!ToolsUtil.checkPhone(tel) && !ToolsUtil.checkHomePhone(tel)) {
						Toast.makeText(mContext, "电话格式不正确", 1000).show();
						return;
					}
					addSelfPoint();

				}
			});
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		ll_area_view = getView(R.id.ll_area_view);
		et_address = getView(R.id.et_address);
		et_area = getView(R.id.et_area);
		et_tel = getView(R.id.et_tel);
		et_person = getView(R.id.et_person);
		et_name = getView(R.id.et_name);
		sp_address_city1 = getView(R.id.sp_address_city1);
		sp_address_city2 = getView(R.id.sp_address_city2);
		sp_address_city3 = getView(R.id.sp_address_city3);
		ll_area_edit1 = getView(R.id.ll_area_edit1);
		ll_area_edit2 = getView(R.id.ll_area_edit2);
		view_line = getView(R.id.tv_spinner_line);
		setLeftTextView("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ToolsUtil.hideSoftInput(this);
	}

	/**
	 * 获取自提点详情
	 */
	private void getSelfPointInfo() {
		// 设置正在加载
		setLoadingShow(true, true, 0, null, null, new boolean[] { false });
		// Shows the loading state first. execute does the request and the parsing, and only the
		// posted runnables touch views.
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNum) {
			}

			@Override
			public void execute() {
				final String jsonString = NetUtil.getSelfPointDetail(mContext, id, SharedUtil.getUserId(mContext));
				final SelfPointDetailBean bean = ParserJson.self_point_detail(jsonString);
				// The server reports success with runNumber == 1. Any other value, or a response
				// that cannot be parsed, gives a null or failed bean: the fields stay empty and
				// the error view offers a retry.
				if (bean != null && bean.getQuery() != null && bean.getQuery().getRunNumber() == 1) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setLoadingShow(false, false, 0, null, null, new boolean[] { false });
							// The detail area ids are stored for the spinners. et_area gets the
							// readable address and et_address the street detail. A null point
							// leaves every field blank with the loading view hidden.
							if (bean.getPoint() != null) {
								provinceDetail_id = bean.getPoint().getAreaOneId();
								cityDetail_id = bean.getPoint().getAreaTwoId();
								countryDetail_id = bean.getPoint().getAreaThreeId();
								et_area.setText(ToolsUtil.nullToString(bean.getPoint().getAddress()));
								et_address.setText(ToolsUtil.nullToString(bean.getPoint().getAddressDetail()));
								et_name.setText(ToolsUtil.nullToString(bean.getPoint().getName()));
								et_person.setText(ToolsUtil.nullToString(bean.getPoint().getContact()));
								et_tel.setText(ToolsUtil.nullToString(bean.getPoint().getPhone()));
							}

						}
					});

				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setLoadingShow(true, false, 0, Constants.connect_error, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									getSelfPointInfo();
								}
							});
						}
					});
				}
			}
		});
	}

	/**
	 * 添加自提点
	 * 
	 */
	private void addSelfPoint() {
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int taskNum) {

			}

			@Override
			public void execute() {
				// The region ids are whatever the spinner listeners last stored. The county may
				// still be null, for example when the county list came back empty.
				final String jsonString = NetUtil.selfPointAdd(mContext, SharedUtil.getUserId(mContext), province_id, city_id, country_id, et_address.getText().toString().trim(),
						et_name.getText().toString().trim(), et_tel.getText().toString().trim(), et_person.getText().toString().trim());
				QueryBean query = ParserJson.query(jsonString);
				// On success, editing is disabled, the screen closes and the application's
				// refreshSelfPointService is called so the list reloads. Any failure only shows a
				// toast and keeps the input for another try.
				if (query != null && query.getQuery() != null && query.getQuery().getRunNumber() == 1) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setEditTextEnable(false);
							Toast.makeText(mContext, "保存成功！", 1000).show();
							finish();
							MyApplication.getInstance().refreshSelfPointService.callRefreshList();
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "保存失败！", 1000).show();
						}
					});
				}
			}

		});
	}

	/**
	 * 获取省市县(cityIndex代表spinner1,spinner2,spinner3)
	 * 
	 * @param regon_code
	 * @param cityIndex
	 */
	private void getAreaList(final String regon_code, final int cityIndex) {
		// regon_code names the parent region and is empty for the province level. cityIndex picks
		// which spinner and list the result replaces: 0 for province, 1 for city, 2 for county.
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNum) {
			}

			@Override
			public void execute() {
				final String jsonString = NetUtil.getAreaList(mContext, regon_code, SharedUtil.getUserId(mContext));
				final SysareaBean bean = ParserJson.province_list(jsonString);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A failed or unparsed response leaves the spinner and its list unchanged
						// and shows the same toast at every level.
						if (bean != null && bean.getQuery() != null && bean.getQuery().getRunNumber() == 1 && bean.getSysarea() != null) {
							switch (cityIndex) {
							case 0:
								list1 = bean.getSysarea().getItem();
								adapter1 = new CityAdapter(mContext, list1);
								sp_address_city1.setAdapter(adapter1);
								// Moves the selection to the stored detail province, and
								// setSelection fires the listener, which then loads that
								// province's cities. For example, if provinceDetail_id matches the
								// item at position 3, spinner 1 moves to 3 and level 1 is
								// requested for that code.
								for (int i = 0; i < list1.size(); i++) {
									SysareaItem temp = list1.get(i);
									if (temp.getRegonCode().equals(provinceDetail_id)) {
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
									if (temp.getRegonCode().equals(cityDetail_id)) {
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
									if (temp.getRegonCode().equals(countryDetail_id)) {
										sp_address_city3.setSelection(i);
										break;
									}
								}
								break;
							default:
								break;
							}
						} else {
							Toast.makeText(mContext, "获取省份失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}

	/**
	 * 修改自提点信息
	 */
	private void modifySelfPoint() {
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNum) {
			}

			@Override
			public void execute() {
				// Same fields as the add request plus the point id. Success and failure are
				// handled as in addSelfPoint.
				final String jsonString = NetUtil.selfPointModify(mContext, id, SharedUtil.getUserId(mContext), province_id, city_id, country_id, et_address.getText().toString()
						.trim(), et_name.getText().toString().trim(), et_tel.getText().toString().trim(), et_person.getText().toString().trim());
				QueryBean query = ParserJson.query(jsonString);
				if (query != null && query.getQuery() != null && query.getQuery().getRunNumber() == 1) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setEditTextEnable(false);
							Toast.makeText(mContext, "修改成功！", 1000).show();
							finish();
							MyApplication.getInstance().refreshSelfPointService.callRefreshList();
						}
					});
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(mContext, "保存失败！", 1000).show();
						}
					});
				}
			}

		});
	}

	/**
	 * 设置地址是否可编辑
	 * 
	 * @param able
	 */
	private void setEditTextEnable(boolean able) {
		// Switches between the read-only area row and the spinner rows, and enables or disables
		// the EditTexts to match. Every call with true requests the province list again, which
		// restarts the spinner cascade from the stored detail ids.
		if (able) {
			ll_area_view.setVisibility(View.GONE);
			ll_area_edit1.setVisibility(View.VISIBLE);
			ll_area_edit2.setVisibility(View.VISIBLE);
			sp_address_city3.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.VISIBLE);
			getAreaList("", 0);
		} else {
			ll_area_view.setVisibility(View.VISIBLE);
			ll_area_edit1.setVisibility(View.GONE);
			ll_area_edit2.setVisibility(View.GONE);
			sp_address_city3.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
		}
		et_area.setEnabled(able);
		et_address.setEnabled(able);
		et_name.setEnabled(able);
		et_person.setEnabled(able);
		et_tel.setEnabled(able);
	}

	/**
	 * The analytics session calls come in pairs: onResume here and onPause below.
	 */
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

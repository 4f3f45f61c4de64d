/*
 * Shows the user's self-pickup points in a list sorted by the first pinyin letter of each name,
 * with a letter sidebar for jumping, a search box for filtering, tap to view, long-press to delete
 * and a top-right button to add. initData fetches the list on a background task, then on the UI
 * thread fills sort letters, sorts, and binds a new SortAdapter. filterData and the sidebar then
 * work on that adapter. sourceDateList and adapter are the shared state, and both stay empty or
 * null until the first successful load. Registering with refreshSelfPointService lets
 * refreshSelfPointList trigger a full reload, and a successful delete reloads the same way.
 */
package com.garrovia.sdmail.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.MyApplication;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.SortAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.RefreshSelfPointInter;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.model.SelfPointItem;
import com.garrovia.sdmail.model.SelfPointListBean;
import com.garrovia.sdmail.util.CharacterParser;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.PinyinComparator;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.view.ClearEditText;
import com.garrovia.sdmail.view.SideBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelfGetPointSettingActivity extends BaseActivityWithTopView
		implements RefreshSelfPointInter {
	private ListView lv_self_point_list;
	/**
	 * Created anew on each successful load and null before that, so the sidebar and filter check
	 * it before use; the long-press delete reads the item id from it.
	 */
	private SortAdapter adapter;
	private ClearEditText mClearEditText;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Full, unfiltered list from the last successful load; initData replaces the reference with
	 * the parsed list, and filterData builds its results from it.
	 */
	private List<SelfPointItem> sourceDateList = new ArrayList<SelfPointItem>();

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	private SideBar sideBar;
	private TextView dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_city_one2);
		super.onCreate(savedInstanceState);
		// Registers this screen with the shared refresh service so the service can call
		// refreshSelfPointList to reload the list.
		MyApplication.getInstance().refreshSelfPointService.addToList(this);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		// initViews runs before initData because the load callback sets the adapter on
		// lv_self_point_list, which initViews looks up.
		initViews();
		initData();
	}

	/**
	 * Loads the points off the UI thread and touches views only inside runOnUiThread. A response
	 * counts as success only when its query has runNumber 1; anything else, including a null
	 * parse, shows the connection error with a retry that calls initData again.
	 */
	private void initData() {
		setLoadingShow(true, true, 0, null, null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int taskNum) {

			}

			@Override
			public void execute() {
				String result = NetUtil.getSelfPointList(mContext,
						SharedUtil.getUserId(mContext));

				final SelfPointListBean bean = ParserJson
						.self_point_list(result);

				if (bean != null && bean.getQuery() != null
						&& bean.getQuery().getRunNumber() == 1) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setLoadingShow(false, true, 0, null, null);

							// The old list is cleared before the reference is swapped, which also
							// empties the list held by the previous adapter.
							if (sourceDateList != null) {
								sourceDateList.clear();
							}

							sourceDateList = bean.getPointList();

							if (sourceDateList == null
									|| sourceDateList.size() < 0) {
								return;
							}

							// Sort letters are assigned first so every item carries one before
							// sorting.
							filledData();

							// 根据a-z进行排序源数据
							Collections.sort(sourceDateList, pinyinComparator);

							// A new adapter is bound on every load instead of updating the old
							// one, so any text already in the search box is not reapplied until it
							// changes.
							adapter = new SortAdapter(mContext, sourceDateList);
							lv_self_point_list.setAdapter(adapter);
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setLoadingShow(true, false, 0, Constants.connect_error,
									new OnClickListener() {
										@Override
										public void onClick(View view) {
											initData();
										}
									});
						}
					});
				}
			}
		});
	}

	private void initViews() {
		setTitle("自提点设置");
		setLeftTextView("返回", new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Opens the detail screen with "from" set to Constants.edit and no id.
		setTopRightTextView("添加", new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext,
						SelfGetPointDetailAndActivity.class);
				intent.putExtra("from", Constants.edit);
				startActivity(intent);
			}
		});

		// 把自提点显示在listview中
		lv_self_point_list = findViewById(R.id.lv_self_point_list);
		// 点击列表项查看、修改自提点
		lv_self_point_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(mContext, SelfGetPointDetailAndActivity.class);
				intent.putExtra("from", Constants.show);
				// The id comes from the adapter, so the position matches the row as shown,
				// including while a search filter is active.
				intent.putExtra("id", ((SelfPointItem) adapter.getItem(position)).getId());
				startActivity(intent);
			}
		});
		// 长按列表项时弹出删除确认框
		lv_self_point_list
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, final int position, long arg3) {

						new AlertDialog.Builder(mContext)
								.setTitle("您确认要删除吗？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												deleteAddress(position);
												dialog.dismiss();
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.dismiss();
											}
										}).create().show();

						// Returning true consumes the long press, so the item click listener does
						// not also open the detail screen.
						return true;
					}
				});

		mClearEditText = findViewById(R.id.filter_edit);
		sideBar = findViewById(R.id.sidrbar);
		dialog = findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter != null) {
					// Only the first character of the touched letter is used; -1 means no item
					// starts with that letter, and the list is left where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						lv_self_point_list.setSelection(position);
					}
				}

			}
		});

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * Sets each item's sort letter from the first character of its name's pinyin, upper-cased: a
	 * name whose pinyin starts with "b" gets "B", and one starting with a digit or symbol gets
	 * "#".
	 */
	@SuppressLint("DefaultLocale")
	private void filledData() {
		for (int i = 0; i < sourceDateList.size(); i++) {
			// 汉字转换成拼音
			String pinyin = characterParser
					.getSelling(sourceDateList.get(i).getName());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sourceDateList.get(i).setSortLetters(sortString.toUpperCase());
			} else {
				sourceDateList.get(i).setSortLetters("#");
			}
		}
	}

	/**
	 * Rebuilds the shown list from sourceDateList for the given text; with no loaded data it
	 * returns at once and the list is untouched.
	 */
	private void filterData(String filterStr) {
		List<SelfPointItem> filterDateList = new ArrayList<SelfPointItem>();

		if (sourceDateList == null || sourceDateList.size() <= 0) {
			return;
		}

		// Empty text reuses sourceDateList itself rather than a copy, so the sort below reorders
		// the source list in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = sourceDateList;
		} else {
			filterDateList.clear();
			for (SelfPointItem sortModel : sourceDateList) {
				String name = sortModel.getName();
				// An item matches if its name contains the text anywhere or its pinyin begins with
				// it; with "zh", a name whose pinyin starts with "zh" matches even though the name
				// holds no Latin letters.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// Before the first load there is no adapter, so typed filters have no effect.
		if (adapter != null) {
			adapter.updateListView(filterDateList);
		}

	}

	@Override
	public void refreshSelfPointList() {
		initData();
	}

	/**
	 * 删除地址
	 */
	private void deleteAddress(final int position) {
		setLoadingShow(true, true, 0, null, null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int taskNum) {

			}

			@Override
			public void execute() {
				String result = NetUtil.deleteSelfPointInfo(mContext,
						SharedUtil.getUserId(mContext),
						((SelfPointItem) adapter.getItem(position)).getId());

				final QueryBean bean = ParserJson.query(result);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setLoadingShow(false, false, 0, null, null);
						if (bean != null && bean.getQuery() != null
								&& bean.getQuery().getRunNumber() == 1) {

							initData();

							Toast.makeText(mContext, "删除成功", 1000).show();
						} else {
							Toast.makeText(mContext, "删除失败", 1000).show();
						}
					}
				});
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports page resume and pause to Umeng analytics alongside the lifecycle calls.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

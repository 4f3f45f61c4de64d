/*
 * Search screen where the user picks a scope (product or store), types a keyword with live
 * suggestions, and opens a result list for that scope. The field searchType is the shared state:
 * it picks the preference key for history, which history the adapter shows, and which result
 * activity opens. The popup callback changes it. History is kept per user and per scope as a
 * comma-joined string, newest first, and the adapter reloads it through initSearchHistory. A
 * result with code 300 from the result screen is passed back to this screen's caller, and this
 * screen then closes.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.SearchAutoAdapter;
import com.garrovia.sdmail.inter.PopupWindowInter;
import com.garrovia.sdmail.model.SearchAutoBean;
import com.garrovia.sdmail.util.PopwindowUtil;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.garrovia.sdmail.view.KeywordsFlow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索模块
 * 
 */
public class SearchAutoActivity extends BaseActivity implements OnClickListener, PopupWindowInter {
	private EditText et_search;
	private View ll_search;
	private ListView lv_auto;
	private View viewFooter;
	private Button bt_search;
	private SearchAutoAdapter mSearchAutoAdapter;
	private KeywordsFlow keywordsFlow;
	/**
	 * Must equal one of the two entries of searchTypeList exactly; any other value makes saving,
	 * clearing and opening results do nothing.
	 */
	private String searchType = "商品";// 搜索类型，默认商品（分为商品和店铺）
	private TextView tv_seach_type;
	private LinearLayout ll_search_type;
	private View view_line;
	private List<String> searchTypeList = new ArrayList<String>();
	private PopwindowUtil popwindowUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before the content view is set, or it
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_auto_activity);
		super.onCreate(savedInstanceState);
		// List order defines popup positions: 0 is product and 1 is store; findView reads index 0,
		// so the list must be filled before it runs.
		searchTypeList.add("商品");
		searchTypeList.add("店铺");
		findView();
		popwindowUtil = new PopwindowUtil();
		popwindowUtil.setPopwindowInter(this);
		init();
	}

	private void showPopwindow() {
		popwindowUtil.initCategrayPopupWindow(mContext, searchTypeList, ll_search_type, 0, 0);
	}

	private void findView() {
		ll_search_type = getView(R.id.ll_search_type);
		tv_seach_type = getView(R.id.tv_seach_type);
		tv_seach_type.setText(searchTypeList.get(0));
		view_line = getView(R.id.view_line);
		tv_seach_type.setOnClickListener(this);

		lv_auto = getView(R.id.lv_auto);
		ll_search = getView(R.id.ll_search);
		bt_search = getView(R.id.bt_search);
		et_search = getView(R.id.et_search);
		keywordsFlow = getView(R.id.keywordsFlow);
	}

	private void init() {
		mSearchAutoAdapter = new SearchAutoAdapter(this);
		mSearchAutoAdapter.setSearchType("商品");
		viewFooter = View.inflate(mContext, R.layout.item_foot_view_for_search, null);

		viewFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the current scope's stored history is emptied; the other scope's history
				// stays in the preferences.
				mSearchAutoAdapter.clearHistoryData();
				// 操作本地缓存，清除搜索历史
				SharedPreferences sp = getSharedPreferences(SharedUtil.getUserId(mContext) + "search_history", MODE_PRIVATE);
				if ("商品".equals(searchType)) {
					sp.edit().putString("search_history_product", "").commit();
				} else if ("店铺".equals(searchType)) {
					sp.edit().putString("search_history_store", "").commit();
				}
				mSearchAutoAdapter.notifyDataSetChanged();
			}
		});
		// The footer is added before setAdapter so the list wraps the adapter with footer support
		// on older Android versions.
		lv_auto.addFooterView(viewFooter);
		lv_auto.setAdapter(mSearchAutoAdapter);
		lv_auto.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SearchAutoBean data = (SearchAutoBean) mSearchAutoAdapter.getItem(position);
				et_search.setText(data.getContent());
				// showSearchView saves the chosen entry to history again, moving it to the front.
				showSearchView();
			}
		});
		bt_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving runs before the empty check, but saveSearchHistory ignores blank keys
				// itself, and the second save inside showSearchView only moves the same key to the
				// front again.
				saveSearchHistory();
				if (!"".equals(et_search.getText().toString().trim())) {
					showSearchView();
				} else {
					Toast.makeText(SearchAutoActivity.this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke filters the suggestions by the full current text and then redraws
				// the list.
				mSearchAutoAdapter.performFiltering(s);
				mSearchAutoAdapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		keywordsFlow.setDuration(800l);

		ToolsUtil.showSoftKeyboard(mContext, et_search);
	}

	/** 搜索结果页 */
	private void showSearchView() {
		// The adapter reloads history here so the new keyword shows up when the user returns from
		// the result screen.
		saveSearchHistory();
		mSearchAutoAdapter.initSearchHistory();
		if ("商品".equals(searchType)) {
			Intent intentProduct = new Intent(this, ProductCategaryListActivity.class);
			intentProduct.putExtra("searchType", "product");
			intentProduct.putExtra("keyword", et_search.getText().toString().trim());
			// The result screen gets the scope as "product" or "store" plus the trimmed keyword;
			// onActivityResult does not check the 200 request code.
			startActivityForResult(intentProduct, 200);
		} else if ("店铺".equals(searchType)) {
			Intent intentStore = new Intent(this, StoreCategaryListActivity.class);
			intentStore.putExtra("searchType", "store");
			intentStore.putExtra("keyword", et_search.getText().toString().trim());
			startActivityForResult(intentStore, 200);
		}
	}

	private void saveSearchHistory() {
		// Example: stored "a,b," splits to [a, b] because split drops trailing empty strings;
		// saving "b" removes its first match, puts it in front and writes "b,a,". Nothing limits
		// how long the list can grow.
		String key = et_search.getText().toString().trim();
		// 保存搜索记录至本地缓存
		if (key.length() >= 1) {
			// The file name is prefixed with the user id so each user keeps a separate history.
			SharedPreferences sp = getSharedPreferences(SharedUtil.getUserId(mContext) + "search_history", MODE_PRIVATE);
			// Stays null when searchType matches neither scope, which sends control to the else
			// branch, where nothing is written.
			List<String> searchHistory = null;
			if ("商品".equals(searchType)) {
				searchHistory = new ArrayList<String>(Arrays.asList(sp.getString("search_history_product", "").split(",")));
			} else if ("店铺".equals(searchType)) {
				searchHistory = new ArrayList<String>(Arrays.asList(sp.getString("search_history_store", "").split(",")));
			}

			if (searchHistory != null && searchHistory.size() > 0) {
				for (int i = 0; i < searchHistory.size(); i++) {
					if (key.equals(searchHistory.get(i))) {
						searchHistory.remove(i);
						break;
					}
				}
				// Newest first; removing the match first keeps each key in the list once when it
				// was stored only once.
				searchHistory.add(0, key);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < searchHistory.size(); i++) {
					// Every entry, the last one included, gets a trailing comma, matching the
					// format the split above reads.
					sb.append(searchHistory.get(i) + ",");
				}
				if ("商品".equals(searchType)) {
					sp.edit().putString("search_history_product", sb.toString()).commit();
				} else if ("店铺".equals(searchType)) {
					sp.edit().putString("search_history_store", sb.toString()).commit();
				}
			} else {
				if ("商品".equals(searchType)) {
					sp.edit().putString("search_history_product", key + ",").commit();
				} else if ("店铺".equals(searchType)) {
					sp.edit().putString("search_history_store", key + ",").commit();
				}
			}
		}
	}

	/**
	 * The back key first hides the keyword cloud and restores the search bar; only when the cloud
	 * is already hidden does it leave the screen.
	 */
	private void cancelOption() {
		if (keywordsFlow.getVisibility() == View.VISIBLE) {
			keywordsFlow.setVisibility(View.GONE);
			ll_search.setVisibility(View.VISIBLE);
		} else {
			onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling never runs for it.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			cancelOption();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 结果码为300时，回传结果并关闭该页面
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code leaves this screen open.
		if (resultCode == 300) {
			setResult(300, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onItemClickListner(View view, int position) {
		// position indexes searchTypeList, so the label, the scope and the adapter's scope all
		// change together before history is reloaded.
		tv_seach_type.setText(searchTypeList.get(position));
		searchType = searchTypeList.get(position);
		if ("商品".equals(searchTypeList.get(position))) {
			mSearchAutoAdapter.setSearchType("商品");
		} else if ("店铺".equals(searchTypeList.get(position))) {
			mSearchAutoAdapter.setSearchType("店铺");
		}
		mSearchAutoAdapter.initSearchHistory();
		mSearchAutoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClickListner(int flag, View view, int position) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_seach_type:
			showPopwindow();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Umeng analytics calls are paired with onPause so the library can track the page
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

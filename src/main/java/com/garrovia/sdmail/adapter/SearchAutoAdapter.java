/*
 * Offers search-history suggestions read from per-user SharedPreferences, where the history is
 * stored as one comma-separated string. initSearchHistory splits that string into SearchAutoBean
 * entries in mOriginalValues, and mObjects holds what is shown. performFiltering switches mObjects
 * between the full history and a new list of case-insensitive substring matches, and getCount caps
 * the rows at mMaxMatch. setSearchType alone does not reload anything; initSearchHistory reads the
 * key for the current type.
 */
package com.garrovia.sdmail.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.model.SearchAutoBean;
import com.garrovia.sdmail.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAutoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SearchAutoBean> mOriginalValues = new ArrayList<SearchAutoBean>();
	private List<SearchAutoBean> mObjects = new ArrayList<SearchAutoBean>();
	private final Object mLock = new Object();
	// match的数据数目
	private int mMaxMatch = 7;

	// shraedPreferences
	private SharedPreferences sp;

	// 搜索的类型
	public String searchType = "商品";

	public SearchAutoAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// The preference file name starts with the user id, so each user has a separate history.
		sp = context.getSharedPreferences(
				SharedUtil.getUserId(context) + "search_history",
				Context.MODE_PRIVATE);
		initSearchHistory();
		mObjects = mOriginalValues;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public void clearHistoryData() {
		// While mObjects is the same list as mOriginalValues, as after construction or an empty
		// filter, this also empties the in-memory history; the preference file is not changed.
		mObjects.clear();
	}

	@Override
	public int getCount() {
		// At most mMaxMatch rows are shown: ten history entries give 7 rows.
		return mObjects == null ? 0 : (mObjects.size() < mMaxMatch ? mObjects
				.size() : mMaxMatch);
	}

	@Override
	public Object getItem(int position) {
		return mObjects == null ? 0 : mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AutoHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.seach_auto_item, parent,
					false);
			holder = new AutoHolder();
			holder.tv = convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (AutoHolder) convertView.getTag();
		}
		holder.tv.setText(mObjects.get(position).getContent());
		return convertView;
	}

	/**
	 * 初始化缓存的数据
	 */
	public void initSearchHistory() {
		mObjects.clear();
		String[] hisArrays = new String[0];
		// 暂时只搜索商品,店铺的历史记录
		if ("商品".equals(searchType)) {
			hisArrays = sp.getString("search_history_product", "").split(",");
		} else if ("店铺".equals(searchType)) {
			hisArrays = sp.getString("search_history_store", "").split(",");
		}
		// 从sp中获取并存入数据
		if (hisArrays.length > 1 || hisArrays.length == 1
				&& !"".equals(hisArrays[0])) {
			mOriginalValues.clear();
			for (int i = 0; i < hisArrays.length; i++) {
				mOriginalValues.add(new SearchAutoBean().setContent(hisArrays[i]));
			}
		}
	}

	/**
	 * 根据输入匹配查找
	 */
	public void performFiltering(CharSequence prefix) {
		if (prefix == null || prefix.length() == 0) {
			synchronized (mLock) {
				mObjects = mOriginalValues;
			}
		} else {
			String prefixString = prefix.toString().toLowerCase();
			List<SearchAutoBean> newValues = new ArrayList<SearchAutoBean>();
			String value;
			for (int i = 0; i < mOriginalValues.size(); i++) {
				value = mOriginalValues.get(i).getContent();
				String valueText = value.toLowerCase();
				// Matches anywhere in the entry and ignores case: the input "Ab" finds both "cab"
				// and "abc".
				if (valueText.contains(prefixString)) {
					newValues.add(new SearchAutoBean().setContent(value));
				}
				// Stops scanning once mMaxMatch matches are collected.
				if (newValues.size() >= mMaxMatch)
					break;
			}
			mObjects = newValues;
		}
		notifyDataSetChanged();
	}

	private class AutoHolder {
		TextView tv;
	}
}

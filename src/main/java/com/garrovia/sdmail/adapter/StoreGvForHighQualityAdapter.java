/*
 * Shows high-quality stores in a two-column grid with a square image, name, id, supply range and a
 * favourite marker. Tapping the favourite area calls collect or collectcancel, depending on the
 * bean's current flag. Each of these queues a network task, parses the reply with
 * ParserJson.query, and posts a toast back via runOnUiThread; on success it also posts the new
 * flag and notifyDataSetChanged. The Doing flag lets only one favourite request run at a time.
 * Opening a store casts mContext to HighQualityStoreActivity, so the adapter must be built with
 * that activity.
 */
package com.garrovia.sdmail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.HighQualityStoreActivity;
import com.garrovia.sdmail.activity.StoreActivity2;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.HighQualityStoreBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.DensityUtil;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.List;

/**
 * 优质商家自定义适配器
 */
public class StoreGvForHighQualityAdapter extends BaseAdapterWithLoadImage {
	private List<HighQualityStoreBean> mList; // 数据集合
	private int size; // gridview中imageview的大小
	private ViewHolder holder;
	/**
	 * Set before a favourite request is queued and cleared when its task ends; while it is true,
	 * taps on any row's favourite area are ignored.
	 */
	boolean Doing = false;

	public StoreGvForHighQualityAdapter(Context context,
			List<HighQualityStoreBean> list) {
		this.mContext = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		// 屏幕宽度减去15dp后平分两份
		size = (ToolsUtil.getDisplayWidth(mContext) - DensityUtil.dip2px(
				context, 15)) / 2;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.store_gv_item2, null);
			holder = new ViewHolder();
			holder.iv_store_img = convertView.findViewById(R.id.iv_store_img);
			holder.tv_store_name = convertView.findViewById(R.id.tv_store_name);
			holder.tv_collection = convertView.findViewById(R.id.tv_collection);
			holder.tv_id = convertView.findViewById(R.id.tv_id);
			holder.tv_range = convertView.findViewById(R.id.tv_range);
			holder.rl_collection = convertView.findViewById(R.id.rl_collection);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 改变gridview中imageview的大小
		android.view.ViewGroup.LayoutParams params = holder.iv_store_img
				.getLayoutParams();
		// Width and height are both set to size, so each image is square and two fit across the
		// grid.
		params.width = size;
		params.height = size;
		holder.iv_store_img.setLayoutParams(params);

		HighQualityStoreBean gvbean = mList.get(position);
		loadImg(gvbean.getPic(), holder.iv_store_img, 160,
				R.drawable.defalt_store1);
		holder.tv_store_name.setText(gvbean.getStore_name());
		holder.tv_range.setText(ToolsUtil.nullToString(gvbean.getCustSupply()));
		holder.tv_id.setText(gvbean.getStore_id());
		// The marker background follows the bean's favourite flag, so the rebind after a request
		// shows its result.
		if (mList.get(position).isStoreIsFavorite()) {
			holder.tv_collection
					.setBackgroundResource(R.drawable.collection_selected);
		} else {
			holder.tv_collection
					.setBackgroundResource(R.drawable.collection_unselected);
		}

		// 收藏
		holder.rl_collection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The flag is read from the list at tap time, so it reflects any earlier
				// successful request.
				if (mList.get(position).isStoreIsFavorite()) {
					collectcancel(position, mList.get(position)
							.isStoreIsFavorite(), mList.get(position)
							.getStore_id());
				} else {
					collect(position,
							mList.get(position).isStoreIsFavorite(), mList.get(
									position).getStore_id());
				}
			}
		});

		// 进入店铺
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 跳入需要的店铺
				Intent it = new Intent(mContext, StoreActivity2.class);
				it.putExtra("storeId", ToolsUtil.nullToString(mList
						.get(position).getStore_id()));
				((HighQualityStoreActivity) mContext).startActivityForResult(it,
						200);
			}
		});

		return convertView;
	}

	// gridview中imagview和tv的持有类
	private class ViewHolder {
		ImageView iv_store_img;
		TextView tv_store_name;
		TextView tv_collection;
		TextView tv_id;
		TextView tv_range;
		RelativeLayout rl_collection;
	}

	// 收藏店铺
	private void collect(final int posion, boolean isCollection,
			final String storeId) {
		// Returns at once if the store is already a favourite or another request is running.
		if (isCollection || Doing)
			return;
		Doing = true;
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int taskNum) {

			}

			@Override
			public void execute() {
				String result = NetUtil.favStore(mContext,storeId, SharedUtil
						.getUserId(mContext));
				final QueryBean bean = ParserJson.query(result);
				// Success means the parsed query has runNumber 1; any other reply takes the
				// failure path.
				if (bean != null && bean.getQuery() != null
						&& bean.getQuery().getRunNumber() == 1) {
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Doing = false;
							Toast.makeText(mContext, "收藏成功",
									Toast.LENGTH_SHORT).show();
							mList.get(posion).setStoreIsFavorite(true);
							notifyDataSetChanged();

						}
					});
				} else {
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A failure with a parsed query shows the server's reason; a null bean
							// or query shows the generic failure toast.
							if (bean != null && bean.getQuery() != null
									&& 1 != bean.getQuery().getRunNumber()) {
								Toast.makeText(mContext,
										bean.getQuery().getReson(),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "收藏失败",
										Toast.LENGTH_SHORT).show();
							}

						}
					});

				}
				// Cleared after the request whatever its outcome, so a failed request does not
				// block later taps.
				Doing = false;
			}
		});
	}

	// 取消收藏店铺
	private void collectcancel(final int posion, boolean isCollection,
			final String storeId) {
		// Mirrors collect: returns when the store is not a favourite or when a request is already
		// running.
		if (!isCollection || Doing)
			return;
		Doing = true;
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int taskNum) {

			}

			@Override
			public void execute() {
				// 取消收藏店铺
				String result = NetUtil.cancelfavoriteproduct(mContext,
						SharedUtil.getUserId(mContext), storeId, "store");
				final QueryBean bean = ParserJson.query(result);
				if (bean != null && bean.getQuery() != null
						&& bean.getQuery().getRunNumber() == 1) {
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "取消收藏成功",
									Toast.LENGTH_SHORT).show();
							mList.get(posion).setStoreIsFavorite(false);
							notifyDataSetChanged();
						}
					});
				} else if (bean != null && bean.getQuery() != null
						&& 1 != bean.getQuery().getRunNumber()) {
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, bean.getQuery().getReson(),
									Toast.LENGTH_SHORT).show();
						}
					});
				} else if (bean == null || bean.getQuery() == null) {
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "取消收藏失败",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
				Doing = false;
			}
		});
	}
}

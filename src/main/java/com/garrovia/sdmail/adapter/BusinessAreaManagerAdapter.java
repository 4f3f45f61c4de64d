/*
 * Lists business areas as swipeable rows. Each row's layout is wrapped in a SlideView2 that holds
 * delete and edit controls. Only one row stays open, because onSlide closes the previously opened
 * row. Edit starts BusinessAreaManagerAddActivity with request code 200, and delete asks for
 * confirmation, calls the server in a data task, then removes the item on the UI thread. Both
 * actions are allowed only when circle_canedit is "1", and mContext must be an Activity for them.
 */
package com.garrovia.sdmail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.BusinessAreaManagerAddActivity;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.MyDialogInterface;
import com.garrovia.sdmail.model.BusinessAreaManagerBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.MyDialogUtil;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.garrovia.sdmail.view.slideview.SlideView2;

import java.util.List;

public class BusinessAreaManagerAdapter extends BaseAdapterWithLoadImage implements View.OnClickListener ,SlideView2.OnSlideListener {

	private List<BusinessAreaManagerBean> mlist;

	/**
	 * inflater is not set here, because getView inflates with View.inflate instead.
	 */
	public BusinessAreaManagerAdapter(Context context,
			List<BusinessAreaManagerBean> list) {
		mContext = context;
		mlist = list;
	}

	/**
	 * 总数
	 */
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}

	/**
	 * 获取某条信息
	 */
	public Object getItem(int position) {
		return mlist.get(position);
	}

	/**
	 * 获取某条信息的id
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the name text and the delete and edit containers of one slide row.
	 */
	class Holder {
		private TextView tv;

		public ViewGroup deleteHolder;

		public ViewGroup editHolder;

		/**
		 * Built from the SlideView2, not the inner item view, so lookups search the whole slide
		 * row.
		 */
		Holder(View view) {
			tv = view.findViewById(R.id.tv);
			deleteHolder = view.findViewById(R.id.holder_delete);
			editHolder = view.findViewById(R.id.holder_edit);

		}
	}

	/**
	 * 加载视图，条目可滑动显示删除与编辑
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A recycled view is always a SlideView2, because this method returns only those.
		SlideView2 slideView = (SlideView2) convertView;
		if (slideView == null) {
			View itemView = View.inflate(mContext,
					R.layout.business_area_manager_item, null);
			slideView = new SlideView2(mContext);
			slideView.setContentView(itemView);
			holder = new Holder(slideView);// 最里层的删除与编辑控件
			slideView.setOnSlideListener(this);
			slideView.setTag(holder);
		} else {
			holder = (Holder) slideView.getTag();
		}
		final BusinessAreaManagerBean item = mlist.get(position);
		// The item keeps the slide view it is currently drawn in. shrink closes a recycled row, so
		// a reused view never appears open for a different item.
		item.slideView = slideView;
		// 初始化控件
		item.slideView.shrink();

		holder.tv.setText(item.getCopy().getCircle_name());
		// Listeners are replaced on every bind, so each one captures the item for this position
		// and not one from an earlier use of the view.
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: circle_canedit "1" opens the confirm dialog and deletes on
				// confirmation, while "0" or any other value only shows a toast.
				if("1".equals(item.getCopy().getCircle_canedit())){
					MyDialogUtil.alertDialog(mContext, "您确定要删除该商圈吗？", new MyDialogInterface() {
						@Override
						public void dialogCallBack() {
							//删除当前数据
							delete(item);
						}
					}, true, true);
				}else{
					Toast.makeText(mContext, "默认商圈不可删除", Toast.LENGTH_SHORT).show();
				}
			}
		});
		holder.editHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("1".equals(item.getCopy().getCircle_canedit())){
					//编辑当前数据
					Intent intent = new Intent(mContext, BusinessAreaManagerAddActivity.class);
					//向下一个activity传递数据
					intent.putExtra("circleId", item.getCopy().getCircle_id());
					intent.putExtra("circleName", item.getCopy().getCircle_name());
					((Activity) mContext).startActivityForResult(intent, 200);
				}else{
					Toast.makeText(mContext, "默认商圈不可编辑", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Passes the same editable rule to the slide view.
		slideView.setCanEdit("1".equals(item.getCopy().getCircle_canedit()));
		return slideView;
	}

	// 当前处于展开状态的条目
	private SlideView2 mLastSlideViewWithStatusOn;

	/**
	 * Example: row A is open and the user opens row B. onSlide(B, on) shrinks A and records B,
	 * while a status change on A itself does not shrink A.
	 */
	@Override
	public void onSlide(View view, int status) {
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2 表示条目已展开
		if (status == SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (SlideView2) view;
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 删除操作
	 * 
	 * @param item
	 *            删除的数据
	 */
	private void delete(final BusinessAreaManagerBean item) {
		// Runs only after the user confirms in the dialog.
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int num) {
			}

			@Override
			public void execute() {
				// The network call runs in the data task. The list and views are changed only
				// inside runOnUiThread. The row's own item, not its position, names the area
				// and is removed below, so a list changed meanwhile loses the right row.
				String result = NetUtil.delete_business_area(mContext,
						SharedUtil.getUserId(mContext),
						item.getCopy().getCircle_id());

				// A null or unparsable result falls through to the generic failure toast below.
				final QueryBean bean = ParserJson.query(result);

				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						if (bean != null && bean.getQuery() != null) {
							// A run number of 1 means success. Any other value shows the server's
							// reason, or "删除失败" when the reason is blank.
							if (1 == bean.getQuery().getRunNumber()) {
								Toast.makeText(mContext, "删除成功", 1000).show();
								//移出集合
								mlist.remove(item);
								// Redraws so the removed row disappears, and the other rows shift
								// up to new positions.
								notifyDataSetChanged();
							} else {
								String reson = bean.getQuery().getReson();
								if(ToolsUtil.StringIsNull(reson)){
									reson="删除失败";
								}
								Toast.makeText(mContext, reson, 1000).show();
							}
						} else {
							Toast.makeText(mContext, "删除失败", 1000).show();
						}
					}
				});
			}
		});
	}
}

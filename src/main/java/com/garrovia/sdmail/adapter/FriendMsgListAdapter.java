/*
 * Lists friend requests, each row wrapped in a SlideView that can be slid open to reveal a delete
 * area. Status "0" shows the agree and refuse buttons, while "1" and "2" hide them and show a
 * fixed label instead. Agree, refuse and delete each queue a request with the task manager. Their
 * results come back through runOnUiThread, where the bean or the list is updated and
 * notifyDataSetChanged redraws the rows. onSlide keeps at most one row open. Check box changes are
 * reported to the ChangeAddressDelInter given to setCheckedDeleteList.
 */
package com.garrovia.sdmail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.BusinessPartnerSelectActivity;
import com.garrovia.sdmail.activity.FriendMsgActivity;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.ChangeAddressDelInter;
import com.garrovia.sdmail.model.FriendMsgBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.view.slideview.SlideView;

import java.util.List;

public class FriendMsgListAdapter extends BaseAdapterWithLoadImage implements
		View.OnClickListener, SlideView.OnSlideListener {

	/**
	 * The row last reported as slid open. onSlide closes it when a different row opens.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	/**
	 * Stays null until setCheckedDeleteList is called. The check listener calls it without a null
	 * check, so it must be set before any box is toggled.
	 */
	private ChangeAddressDelInter changeAddressDelInter = null;
	private List<FriendMsgBean> mlist;

	/**
	 * The context must be an Activity, because the request callbacks cast it to one. For type "3"
	 * users who tap agree, it must be a FriendMsgActivity.
	 */
	public FriendMsgListAdapter(Context context, List<FriendMsgBean> list) {
		mContext = context;
		mlist = list;
	}

	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Any recycled view handed back is one this method returned, and each of those is a
		// SlideView, so the cast holds.
		SlideView slideView = (SlideView) convertView;
		Holder holder;
		if (slideView == null) {
			View itemView = View.inflate(mContext, R.layout.item_friend_list, null);
			slideView = new SlideView(mContext);
			slideView.setContentView(itemView);
			holder = new Holder(slideView);
			slideView.setOnSlideListener(this);
			slideView.setTag(holder);
		} else {
			holder = (Holder) slideView.getTag();
		}
		FriendMsgBean item = mlist.get(position);
		String status = mlist.get(position).getCopy().getStatus();
		// A status other than "0", "1" or "2" leaves both views as the recycled row had them.
		if ("0".equals(status)) {
			holder.tv_status.setVisibility(View.GONE);
			holder.ll_button.setVisibility(View.VISIBLE);
		} else if ("1".equals(status)) {
			holder.tv_status.setVisibility(View.VISIBLE);
			holder.ll_button.setVisibility(View.GONE);
			holder.tv_status.setText("已同意");
		} else if ("2".equals(status)) {
			holder.tv_status.setVisibility(View.VISIBLE);
			holder.ll_button.setVisibility(View.GONE);
			holder.tv_status.setText("已拒绝");
		}
		// Links the bean to the view now showing it. shrink() closes the view in case it was still
		// open from a previous row.
		item.slideView = slideView;
		item.slideView.shrink();
		holder.bt_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userType = SharedUtil.getUserType(mContext);
				// For user type "3", agreeing goes through the partner selection screen instead of
				// answering the request directly.
				if ("3".equals(userType)) {
					gotoOtherActivity(position);
				} else {
					agreeOrRefuse(true, position);
				}
			}
		});
		holder.bt_refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				agreeOrRefuse(false, position);
			}
		});
		holder.tv_name.setText(mlist.get(position).getCopy().getFriendsName());
		holder.tv_time.setText(mlist.get(position).getCopy().getCreateTime());
		// The checked state is taken from the item so that a recycled row does not keep the mark
		// of another row; the listener of the row this view showed before must not hear it.
		holder.cb_msg.setOnCheckedChangeListener(null);
		if (mlist.get(position).getCopy().isCheck()) {
			holder.cb_msg.setChecked(true);
		} else {
			holder.cb_msg.setChecked(false);
		}
		loadRoundedImg(mlist.get(position).getCopy().getHeadImage(), holder.iv_img, 60);
		holder.cb_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The flag is stored on the bean first, so a rebind shows it. It is then reported
				// along with the position and the request id.
				mlist.get(position).getCopy().setCheck(isChecked);
				if (isChecked) {
					changeAddressDelInter.setChecked(true, position, mlist.get(position)
							.getCopy().getId());
				} else {
					changeAddressDelInter.setChecked(false, position, mlist.get(position)
							.getCopy().getId());
				}
			}
		});
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteFriendMsg(position);
			}
		});
		return slideView;
	}

	private void gotoOtherActivity(int position) {
		String friendid = mlist.get(position).getCopy().getFriendsId();
		String friendRequestId = mlist.get(position).getCopy().getId();
		Intent intent = new Intent(mContext, BusinessPartnerSelectActivity.class);
		intent.putExtra("friendid", friendid);
		// These extras tell the selection screen which friend and which request it is handling.
		intent.putExtra("from", "1");
		intent.putExtra("friendRequestId", friendRequestId);
		intent.putExtra("tag", "1");
		((FriendMsgActivity) mContext).startActivityForResult(intent, 200);
	}

	public void setCheckedDeleteList(ChangeAddressDelInter changeAddressDelInter) {
		this.changeAddressDelInter = changeAddressDelInter;
	}

	/**
	 * Required by View.OnClickListener. Row clicks are handled by the per-row listeners set in
	 * getView.
	 */
	public void onClick(View v) {
	}

	@Override
	public void onSlide(View view, int status) {
		// Opening or sliding a different row closes the one that was open. Events from the same
		// view leave it as it is.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}
		// 2: the item has been slid open
		if (status == SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	/**
	 * Looks up the views inside the SlideView, which contains the inflated item layout.
	 */
	class Holder {
		private CheckBox cb_msg;
		private ImageView iv_img;
		private TextView tv_name;
		private Button bt_agree;
		private Button bt_refuse;
		public ViewGroup deleteHolder;
		private LinearLayout ll_button;
		private TextView tv_status;
		private TextView tv_time;

		Holder(View view) {
			cb_msg = view.findViewById(R.id.cb_msg);
			iv_img = view.findViewById(R.id.tv_img);
			tv_name = view.findViewById(R.id.tv_name);
			bt_agree = view.findViewById(R.id.bt_agree);
			bt_refuse = view.findViewById(R.id.bt_refuse);
			deleteHolder = view.findViewById(R.id.holder);
			ll_button = view.findViewById(R.id.ll_button);
			tv_status = view.findViewById(R.id.tv_status);
			tv_time = view.findViewById(R.id.tv_time);
		}
	}

	/**
	 * Sends "1" to agree or "2" to refuse, together with the user id and the request id. The bean
	 * is captured when the button is tapped, so the callback updates that bean even if positions
	 * change in the meantime.
	 */
	private void agreeOrRefuse(final boolean agree, final int position) {
		final FriendMsgBean item = mlist.get(position);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			public void onTaskNumChanged(int paramInt) {
			}

			@Override
			public void execute() {
				String json = NetUtil
						.agreeOrRefuse(mContext, SharedUtil.getUserId(mContext), item
								.getCopy().getId(), agree ? "1" : "2");
				// The reply is parsed inside execute. Only the toast and the list changes go
				// through runOnUiThread.
				final QueryBean bean = ParserJson.query(json);
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bean != null && bean.getQuery() != null
								&& 1 == bean.getQuery().getRunNumber()) {
							if (agree) {
								Toast.makeText(mContext, "添加成功", 1000).show();
								item.getCopy().setStatus("1");
								// An accepted request is removed from the list. A refused one
								// stays and is redrawn with the refused label.
								mlist.remove(item);
							} else {
								Toast.makeText(mContext, "已拒绝", 1000).show();
								item.getCopy().setStatus("2");
							}
							notifyDataSetChanged();
						} else if (bean != null && bean.getQuery() != null
								&& 1 != bean.getQuery().getRunNumber()) {
							// The server answered but not with runNumber 1, so its reason is
							// shown.
							Toast.makeText(mContext, bean.getQuery().getReson(), 1000).show();
						} else {
							Toast.makeText(mContext, "请求失败", 1000).show();
						}
					}
				});
			}
		});
	}

	/**
	 * position is the index captured when the row was bound; its entry is taken when the row is
	 * tapped, and that entry is removed after the server confirms.
	 */
	private void deleteFriendMsg(final int position) {
		final FriendMsgBean item = mlist.get(position);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			public void onTaskNumChanged(int paramInt) {
			}

			@Override
			public void execute() {
				// Only the request id is sent, and the item captured above decides which request
				// that is.
				String json = NetUtil.delFriendMsg(mContext, item.getCopy()
						.getId());
				final QueryBean bean = ParserJson.query(json);
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bean != null && bean.getQuery() != null
								&& 1 == bean.getQuery().getRunNumber()) {
							Toast.makeText(mContext, "删除成功", 1000).show();
							// Removes the captured bean rather than the index, so the row that
							// goes is the one the server deleted.
							mlist.remove(item);
							notifyDataSetChanged();
						} else if (bean != null && bean.getQuery() != null
								&& 1 != bean.getQuery().getRunNumber()) {
							Toast.makeText(mContext, bean.getQuery().getReson(), 1000).show();
						} else {
							Toast.makeText(mContext, "删除失败", 1000).show();
						}
					}
				});
			}
		});
	}
}

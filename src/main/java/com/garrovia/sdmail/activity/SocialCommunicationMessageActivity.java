/*
 * Lists social messages in a paged list and lets the user narrow it by message type and by
 * business circle, chosen from two popups in a header above the list. Picking from a popup only
 * sets share_type or circle_id and the label. The search button clears the list and refreshes, and
 * getResult sends both values with the page to the server. The circle choices come from a
 * background request started in initOption, so the partner popup is empty until that request
 * finishes.
 */
package com.garrovia.sdmail.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.SocialCommunicationMsgAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.PopupWindowInter;
import com.garrovia.sdmail.model.BusinessAreaManagerBack;
import com.garrovia.sdmail.model.BusinessAreaManagerBeanCopy;
import com.garrovia.sdmail.model.SocialListBackBean;
import com.garrovia.sdmail.model.SocialListItemBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.PopwindowUtil;
import com.garrovia.sdmail.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SocialCommunicationMessageActivity extends
		BaseXListViewActivity<SocialListItemBean> implements
		OnClickListener, OnItemClickListener,
		PopupWindowInter {
	private TextView tv_dynamic;
	private TextView tv_partner;
	private Button bt_search;

	private LinearLayout ll_top_out;
	/**
	 * Labels for the type popup, in the same order as the strings getDynamicTypeByName recognises.
	 */
	private List<String> dynamicList = new ArrayList<String>();
	/**
	 * Labels for the circle popup: "全部伙伴" first, then one name per entry of circle_list, so the
	 * two lists are offset by one.
	 */
	private List<String> partnerList = new ArrayList<String>();
	private List<BusinessAreaManagerBeanCopy> circle_list = new ArrayList<BusinessAreaManagerBeanCopy>();

	private PopwindowUtil dynamicPopwindowUtil = new PopwindowUtil();
	private PopwindowUtil partnerPopwindowUtil = new PopwindowUtil();

	/**
	 * Filter values sent by getResult; both start empty and change only through popup selections.
	 */
	private String share_type = "";
	private String circle_id = "";

	/**
	 * Passed to each popup and returned in onItemClickListner to tell which popup a selection came
	 * from.
	 */
	private final int dynamicFlag = 1;
	private final int partnerFlag = 2;

	/**
	 * Set while the circle request runs and cleared as soon as its response arrives, before
	 * parsing.
	 */
	private boolean isGetingBusinessPartner = false;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Clears the shown items before refreshing so only results under the current filters
		// remain.
		case R.id.bt_search:
			mList.clear();
			onRefresh();
			break;
		case R.id.tv_partner:
			showPartnerPopwindow();
			break;
		case R.id.tv_dynamic:
			showDynamicPopwindow();
			break;

		default:
			break;
		}
	}

	private void initView() {
		setTitle("社交消息");
		setLeftTextView("返回", new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		ll_top_out = getView(R.id.ll_top_out);
		View header = View.inflate(mContext, R.layout.social_msg_list_header,
				null);
		tv_dynamic = header.findViewById(R.id.tv_dynamic);
		tv_partner = header.findViewById(R.id.tv_partner);
		bt_search = header.findViewById(R.id.bt_search);
		bt_search.setOnClickListener(this);
		tv_dynamic.setOnClickListener(this);
		tv_partner.setOnClickListener(this);
		partnerPopwindowUtil.setPopwindowInter(this);
		dynamicPopwindowUtil.setPopwindowInter(this);
		ll_top_out.addView(header);
	}

	private void showDynamicPopwindow() {
		dynamicPopwindowUtil.initCategrayPopupWindow(mContext, dynamicList,
				tv_dynamic, 0, 0, dynamicFlag);
	}

	private void showPartnerPopwindow() {
		partnerPopwindowUtil.initCategrayPopupWindow(mContext, partnerList,
				tv_partner, 0, 0, partnerFlag);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onItemClickListner(int flag, View view, int position) {
		switch (flag) {
		case dynamicFlag:
			share_type = getDynamicTypeByName(dynamicList.get(position));
			tv_dynamic.setText(dynamicList.get(position));
			break;
		case partnerFlag:

			if (isGetingBusinessPartner) {
				Toast.makeText(mContext, "正在获取商圈列表...", 1000).show();
				return;
			}

			if (partnerList.size() == 0) {
				Toast.makeText(mContext, "暂无商圈", 1000).show();
				return;
			}

			tv_partner.setText(partnerList.get(position));

			// 第一项为“全部伙伴”，其余项与circle_list错开一位
			if (position > 0) {
				// Example: with circles A and B, partnerList is ["全部伙伴", A, B]; picking position 2
				// selects circle_list.get(1), which is B, and position 0 clears circle_id.
				circle_id = circle_list.get(position - 1).getCircle_id();
			} else {
				circle_id = "";
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Maps a type label to the share_type code sent to the server: "", "1", "2" or "3" in list
	 * order; an unknown label also yields "".
	 */
	private String getDynamicTypeByName(String type) {
		String shareType = "";
		if ("全部动态".equals(type)) {
			shareType = "";
		} else if ("生意伙伴动态".equals(type)) {
			shareType = "1";
		} else if ("商品动态".equals(type)) {
			shareType = "2";
		} else if ("其他动态".equals(type)) {
			shareType = "3";
		}
		return shareType;
	}

	@Override
	public void initOption() {
		initView();
		initAdapter();
		initBusinessCircleList();
		initDynamicListData();
		initData();
	}

	private void initDynamicListData() {
		dynamicList.add("全部动态");
		dynamicList.add("生意伙伴动态");
		dynamicList.add("商品动态");
		dynamicList.add("其他动态");
	}

	private void initAdapter() {
		adapter = new SocialCommunicationMsgAdapter(mContext, mList);
		mListView.setAdapter(adapter);
	}

	@Override
	public void onItemClickListner(View view, int position) {

	}

	/**
	 * Runs on a background task and appends to circle_list and partnerList from there. If the
	 * response is null or has no circles, both lists stay empty, and choosing from the partner
	 * popup then shows the 暂无商圈 toast.
	 */
	private void initBusinessCircleList() {
		isGetingBusinessPartner = true;
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int taskNum) {

			}

			@Override
			public void execute() {
				String result = NetUtil.getBusinessAreaList(mContext,
						SharedUtil.getUserId(mContext), "", "1", "0");

				isGetingBusinessPartner = false;

				final BusinessAreaManagerBack back = ParserJson
						.business_area_list(result);

				if (back == null || back.getCircle_list() == null
						|| back.getCircle_list().size() <= 0) {
					return;
				}

				circle_list.addAll(back.getCircle_list());

				partnerList.add("全部伙伴");

				for (int i = 0; i < back.getCircle_list().size(); i++) {
					partnerList.add(back.getCircle_list().get(i)
							.getCircle_name());
				}
			}
		});
	}

	@Override
	public List getResult() {
		String result = NetUtil.socialMsgList(mContext,
				SharedUtil.getUserId(mContext), page, share_type, circle_id);

		SocialListBackBean back = ParserJson.socialList(result);
		return back != null ? back.getStore_share_list() : null;
	}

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

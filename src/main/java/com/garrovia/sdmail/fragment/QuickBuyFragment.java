/*
 * Shows the quick-buy product list and sends the checked items to the server, either to add them
 * to the cart or to buy them at once. Both action buttons call addShopWithParams, which checks
 * login first and then queues one background task. That task posts the selection through
 * NetUtil.shop_bathadd and calls successed or failed, which post their UI work back with
 * runOnUiThread. The activity and userid fields are only set in initOption, so the task and
 * getResult depend on initOption having run first.
 */
package com.garrovia.sdmail.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.BaseXListViewFragment;
import com.garrovia.sdmail.activity.LoginActivity;
import com.garrovia.sdmail.activity.MainActivity;
import com.garrovia.sdmail.adapter.QuickBuyAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.model.QuickBuyBack;
import com.garrovia.sdmail.model.QuickBuyBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 快购
 */
public class QuickBuyFragment extends BaseXListViewFragment<QuickBuyBean>
		implements View.OnClickListener {
	private Button bt_plus_to_cart;
	private Button bt_buy_atonece;

	/**
	 * Set before a submit task is queued and cleared at the end of its execute, so taps made while
	 * a request is running are dropped instead of queuing a second submit.
	 */
	private boolean isAddingShopCart;
	private Activity activity;
	private String userid;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_buy_atonece://立即购买
			addShopWithParams(false);
			break;
		case R.id.bt_plus_to_cart://加入到购物车
			addShopWithParams(true);
			break;
		// Opens the same MainActivity tab index, 2, that successed opens after a buy-now succeeds.
		case R.id.bt_top_right:
			((MainActivity) getActivity()).setTab(2);
			break;
		default:
			break;
		}
	}

	/**
	 * 加入购物车或者直接购买
	 * 
	 * @param toShopCard
	 */
	private void addShopWithParams(boolean toShopCard) {

		if (checkUser()) {
			addShopCard(toShopCard);
		}
	}

	/**
	 * 判断用户是否登录
	 * @return
	 */
	private boolean checkUser() { 
		// A non-null user id is required, and the user name must not be the empty string; only an
		// empty string fails the second test, so a null name still passes.
		if (SharedUtil.getUserId(getActivity()) != null
				&& !"".equals(SharedUtil.getUserName(getActivity()))) {
			return true;
		} else {
			// On failure the login screen opens and the caller does nothing more, so the user has
			// to tap the button again after logging in.
			startActivity(new Intent(getActivity(), LoginActivity.class)); 
			return false;
		}
	}

	/**
	 * 选择的商品
	 * 
	 * @return
	 */
	private List<QuickBuyBean> checkSelect() {
		// Returns null when the list is null or empty, but an empty list when there are items and
		// none is checked; addShopCard treats both cases the same.
		List<QuickBuyBean> tempList = null;
		if (mList != null && mList.size() > 0) {
			tempList = new ArrayList<QuickBuyBean>();
			for (QuickBuyBean quickBuyBean : mList) {
				if (quickBuyBean.isCheck()) {
					tempList.add(quickBuyBean);
				}
			}
			return tempList;
		}
		return tempList;
	}

	/**
	 * 批量提交选中的商品
	 * 
	 * @param toShopCard
	 */
	private void addShopCard(final boolean toShopCard) {
		final List<QuickBuyBean> tempList = checkSelect();
		// Both "no list" and "nothing checked" show the same prompt.
		if (tempList == null || tempList.size() == 0) {
			Toast.makeText(getActivity(), "请选择商品", Toast.LENGTH_SHORT).show();
		} else {
			if (!isAddingShopCart) {
				isAddingShopCart = true;
				TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

					@Override
					public void onTaskNumChanged(int taskNum) {
					}

					@Override
					public void execute() {

						// Sends the userid cached in initOption rather than reading it again, so
						// it stays fixed until initOption runs again.
						String result = NetUtil.shop_bathadd(activity, userid,
								tempList);
						QueryBean bean = ParserJson.query(result);
						// The server reports success only when getRunNumber() equals 1; any other
						// value, or a reply that does not parse, counts as a failure.
						if (bean != null && bean.getQuery() != null
								&& bean.getQuery().getRunNumber() == 1) {
							// 请求成功
							successed(toShopCard);
						} else {
							// 请求失败
							failed(bean, toShopCard);
						}

						isAddingShopCart = false;
					}

				});
			}
		}
	}

	/**
	 * 失败 提示失败
	 */
	private void failed(final QueryBean bean, final boolean toShopCard) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The checks run in order: a "no_stock" reason always wins, then buy-now shows a
				// no-permission message, and only an add-to-cart request shows the generic
				// add-failure message.
				if (bean != null && bean.getQuery() != null
						&& "no_stock".equals(bean.getQuery().getReson())) {
					Toast.makeText(activity, "没有库存", Toast.LENGTH_SHORT).show();
				} else if (!toShopCard) {
					Toast.makeText(activity, "无权限购买此商品", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(activity, "添加购物车失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * Called off the UI thread: UI work is posted to the activity. After an add the list is
	 * reloaded; buy now leaves this tab (its fragment is detached), and the list is rebuilt when
	 * the tab is shown again.
	 */
	private void successed(boolean toShopCard) {
		if (toShopCard) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// 提示添加购物车成功
					Toast.makeText(activity, "添加购物车成功", Toast.LENGTH_SHORT)
							.show();
				}
			});
			// 刷新列表
			initData();

		} else {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The fragment may already be detached by the time this runs, and then
					// getActivity() returns null.
					if (getActivity() == null) return;
					// 进入购物车
					((MainActivity) getActivity()).setTab(2);
				}
			});
		}
	}

	@Override
	public void initOption() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View bottomView = inflater.inflate(R.layout.quick_buy_bottom_layout,
				null);
		// Both inflated layouts are attached to the base class's containers before the buttons are
		// looked up from view below.
		ll_bottom.addView(bottomView);
		View top_view = inflater.inflate(R.layout.buy_history, null);
		ll_top.addView(top_view);

		bt_plus_to_cart = getView(view, R.id.bt_plus_to_cart);
		bt_buy_atonece = getView(view, R.id.bt_buy_atonece);
		tv_top_title.setText("快购");
		tv_top_title.setVisibility(View.VISIBLE);
		bt_top_right.setOnClickListener(this);

		bt_plus_to_cart.setOnClickListener(this);
		bt_buy_atonece.setOnClickListener(this);

		adapter = new QuickBuyAdapter(this, mList);
		mListView.setAdapter(adapter);
		// These cached values are what the submit task and getResult read later.
		activity = getActivity();
		userid = SharedUtil.getUserId(activity);
	}

	@Override
	public List<QuickBuyBean> getResult() {
		// Loads the page held in page and returns its product list; it returns null when
		// ParserJson cannot build a QuickBuyBack.
		String result = NetUtil.quickBuy(activity,
				SharedUtil.getUserId(activity), page);
		QuickBuyBack back = ParserJson.quickBuyBack(result);
		if (back != null) {
			return back.getProductList();
		}
		return null;
	}

}

/*
 * Builds the account screen: order-status badges, a buyer/seller mode switch, an avatar and links
 * to other screens. onCreateView inflates the layout once, then initView binds the views and click
 * listeners and initOption sets up the title bar and the avatar. Order counts are fetched on a
 * background data task through NetUtil, parsed by ParserJson and written to the badges on the UI
 * thread; onResume, pull-to-refresh and each mode switch start a fetch. The current mode is not a
 * field: it is the text of tv_top_left, and every mode-dependent branch compares that text with
 * the buyer label "我是买家". The wallet link fetches account data and, on success, launches an
 * external app component with it.
 */
package com.garrovia.sdmail.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.AccountManagerActivity;
import com.garrovia.sdmail.activity.BusinessAreaManagerActivity;
import com.garrovia.sdmail.activity.BusinessPartnerActivity;
import com.garrovia.sdmail.activity.CommunicationSqareActivity;
import com.garrovia.sdmail.activity.FriendManagerCustomerActivity;
import com.garrovia.sdmail.activity.MyCollectionActivity;
import com.garrovia.sdmail.activity.MyCouponActivity;
import com.garrovia.sdmail.activity.OrderCustomerActivity;
import com.garrovia.sdmail.activity.OrderGroupCustomerActivity;
import com.garrovia.sdmail.activity.OrderGroupSellerActivity;
import com.garrovia.sdmail.activity.OrderSellerActivity;
import com.garrovia.sdmail.activity.PermissionSetActivity;
import com.garrovia.sdmail.activity.SelfGetPointSettingActivity;
import com.garrovia.sdmail.cache.ImageManager;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.AccountCount;
import com.garrovia.sdmail.model.BianLiBaoBackBean;
import com.garrovia.sdmail.model.OrderListCount;
import com.garrovia.sdmail.model.StoreCount;
import com.garrovia.sdmail.model.StoreListCount;
import com.garrovia.sdmail.util.MD5Util;
import com.garrovia.sdmail.util.MobileSecurePayHelper;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 账户
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Kept across onCreateView calls so the inflated layout, its bound views and their listeners
	 * survive when the fragment's view is recreated.
	 */
	private View rootView;
	/**
	 * Its refresh listener reloads the counts for the current mode, and each fetch callback calls
	 * onRefreshComplete to stop the spinner.
	 */
	private PullToRefreshScrollView mPullRefreshScrollView;
	
	/**
	 * ll_buy and ll_sale are swapped by changeMode, with one visible at a time; ll_order opens the
	 * full order list with index 0.
	 */
	private LinearLayout ll_buy;
	private LinearLayout ll_sale;
	private LinearLayout ll_order;
	
	private TextView tv_my_order;
	private TextView tv_top_title;
	/**
	 * Besides showing a label, this view's text is the mode flag: "我是买家" means buyer mode, and any
	 * other text means seller mode.
	 */
	private TextView tv_top_left;
	private TextView tv_top_right;
	private ImageView iv_head;
	private TextView tv_service;
	private TextView tv_name;
	/**
	 * These five badge views are shared by both modes, so the buyer and seller fill methods write
	 * to the same views and the latest fetch wins.
	 */
	private TextView tv_waiting_pay_number;
	private TextView tv_waiting_send;
	private TextView tv_waiting_receive;
	private TextView tv_waiting_receive_show;
	private TextView tv_wating_prise;
	private TextView tv_back_or_service;

	private TextView tv_my_collection;
	private TextView tv_my_coupon;
	private TextView tv_group_order_buy;
	private TextView tv_group_order_sale;
	private TextView tv_postal_wallet;

	private TextView tv_business_partner;
	private TextView tv_permission_setting;
	private TextView tv_friend_manager_customer;
	private TextView tv_account_manager;
	private TextView tv_business_manager;
	private TextView tv_getself_point;

	private  RelativeLayout rl_wating_pay;
	private  RelativeLayout rl_waiting_send;
	private  RelativeLayout rl_wating_recieve;
	private  RelativeLayout rl_wating_prise;
	private  RelativeLayout rl_back_or_service;
	
	/**
	 * Written by the wallet task on a worker thread and read in the UI-thread callback that the
	 * same task posts afterwards.
	 */
	private BianLiBaoBackBean bean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflation and binding happen only on the first call; later calls reuse the cached tree.
		// initView must run before initOption, because initOption uses views that initView looks
		// up.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.my_account_layout, null);
			
			initView();
			initOption();
		}
		// A cached view may still be attached to the container from an earlier pass. Android lets
		// a view have only one parent, so it is detached here before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	/*买家获取网络订单数据*/
	private void getOrderCountForCustomer(final boolean refresh) {
		// The Activity is captured now, on the UI thread. The worker uses it for the network call,
		// for SharedUtil lookups and for runOnUiThread, because view updates must happen on the UI
		// thread.
		final Activity activity = getActivity();
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int taskNum) {

			}

			@Override
			public void execute() {
				// Runs on the data task manager's thread; the user id and session id stored in
				// SharedUtil identify the request.
				String result = NetUtil.getAccountCount(activity, SharedUtil.getUserId(activity), SharedUtil.getSessionId(activity));
				
				 final AccountCount bean = ParserJson.jsonAccountCount(result);
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The pull-to-refresh spinner is stopped whatever the result. The counters
						// change only when the response parsed and its query succeeded; otherwise
						// they keep their previous values.
						mPullRefreshScrollView.onRefreshComplete();
						if (bean != null && ToolsUtil.isQuerySeccess(bean.getQuery())) {
							OrderListCount olc = bean.getOrder_list();
							onUiThreadForCustomers(olc);
							
						}
					}
				});
			}
		});

	}
	/*填充买家的数据到视图上*/
	private void onUiThreadForCustomers(OrderListCount olc) {
		
		// A null list leaves every badge unchanged. Each count is handled the same way: above zero
		// the badge is shown, 100 or more shows "...", and zero or below hides it. For example, 7
		// shows "7", 100 shows "...", and 0 hides the badge.
		if (null != olc) {
			
			// The Wfk count goes to the pay badge, Dpj to the rating badge, Dsh to the receive
			// badge, Dfh to the send badge and Tkz to the refund/service badge.
			if (olc.getWfkcount() > 0) {
				tv_waiting_pay_number.setVisibility(View.VISIBLE);
				if (olc.getWfkcount() >= 100) {
					setText(tv_waiting_pay_number, "...");
				} else {
					setText(tv_waiting_pay_number, olc.getWfkcount() + "");
				}
			} else {
				tv_waiting_pay_number.setVisibility(View.GONE);
			}
			 
			if (olc.getDpjcount() > 0) {
				tv_wating_prise.setVisibility(View.VISIBLE);
				if (olc.getDpjcount() >= 100) {
					setText(tv_wating_prise, "...");
				} else {
					setText(tv_wating_prise, olc.getDpjcount() + "");
				}
			} else {
				tv_wating_prise.setVisibility(View.GONE);
			}
			
			if (olc.getDshcount() > 0) {
				tv_waiting_receive.setVisibility(View.VISIBLE);
				if (olc.getDshcount() >= 100) {
					setText(tv_waiting_receive, "...");
				} else {
					setText(tv_waiting_receive, olc.getDshcount() + "");
				}
			} else {
				tv_waiting_receive.setVisibility(View.GONE);
			}
			
			
			if (olc.getDfhcount() > 0) {
				tv_waiting_send.setVisibility(View.VISIBLE);
				if (olc.getDfhcount() >= 100) {
					setText(tv_waiting_send, "...");
				} else {
					setText(tv_waiting_send, olc.getDfhcount() + "");
				}
			} else {
				tv_waiting_send.setVisibility(View.GONE);
			}
			
			if (olc.getTkzcount() > 0) {
				tv_back_or_service.setVisibility(View.VISIBLE);
				if (olc.getTkzcount() >= 100) {
					setText(tv_back_or_service, "...");
				} else {
					setText(tv_back_or_service, olc.getTkzcount() + "");
				}
			} else {
				tv_back_or_service.setVisibility(View.GONE);
			}
		}
	}
	
	/*卖家获取网络订单数据*/
	private void getOrderCountForSales(final boolean refresh) {
		// Seller counterpart of the buyer fetch. It has the same threading, but calls
		// NetUtil.getStoreCount and keeps no query-status check.
		final Activity activity = getActivity();
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int taskNum) {

			}

			@Override
			public void execute() {
				String result = NetUtil.getStoreCount(activity, SharedUtil.getUserId(activity), SharedUtil.getSessionId(activity));
				
				StoreCount bean = ParserJson.jsonStoreCount(result);
				
				// As on the buyer path, the spinner is stopped whatever the result. A response that
				// does not parse leaves the counters as they are.
				final StoreListCount slc = null == bean ? null : bean.getStore_list();
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mPullRefreshScrollView.onRefreshComplete();
						onUiThreadForSales(slc);
						
					}
				});
			}
		});

	}
	/*填充卖家的数据到视图上*/
	private void onUiThreadForSales(StoreListCount slc) {
		// Uses the same badge rules as the buyer method: above zero shown, 100 or more shown as
		// "...", otherwise hidden. CountTopay goes to the pay badge, CountEvaluted to the rating
		// badge and CountRefund to the refund badge.
		if (null != slc) {
			if (slc.getCountTopay() > 0) {
				tv_waiting_pay_number.setVisibility(View.VISIBLE);
				if (slc.getCountTopay() >= 100) {
					setText(tv_waiting_pay_number, "...");
				} else {
					setText(tv_waiting_pay_number, slc.getCountTopay() + "");
				}
			} else {
				tv_waiting_pay_number.setVisibility(View.GONE);
			}
			
			if (slc.getCountEvaluted() > 0) {
				tv_wating_prise.setVisibility(View.VISIBLE);
				if (slc.getCountEvaluted() >= 100) {
					setText(tv_wating_prise, "...");
				} else {
					setText(tv_wating_prise, slc.getCountEvaluted() + "");
				}
			} else {
				tv_wating_prise.setVisibility(View.GONE);
			}
			
			// CountYfh fills the receive badge, which changeMode relabels "已发货" in seller mode.
			// CountShipped fills the send badge.
			if (slc.getCountYfh() > 0) {
				tv_waiting_receive.setVisibility(View.VISIBLE);
				if (slc.getCountYfh() >= 100) {
					setText(tv_waiting_receive, "...");
				} else {
					setText(tv_waiting_receive, slc.getCountYfh() + "");
				}
			} else {
				tv_waiting_receive.setVisibility(View.GONE);
			}
			
			if (slc.getCountShipped() > 0) {
				tv_waiting_send.setVisibility(View.VISIBLE);
				if (slc.getCountShipped() >= 100) {
					setText(tv_waiting_send, "...");
				} else {
					setText(tv_waiting_send, slc.getCountShipped() + "");
				}
			} else {
				tv_waiting_send.setVisibility(View.GONE);
			}
			
			if (slc.getCountRefund() > 0) {
				tv_back_or_service.setVisibility(View.VISIBLE);
				if (slc.getCountRefund() >= 100) {
					setText(tv_back_or_service, "...");
				} else {
					setText(tv_back_or_service, slc.getCountRefund() + "");
				}
			} else {
				tv_back_or_service.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Visibility follows the content: when ToolsUtil.StringIsNull accepts the text the view is
	 * hidden; otherwise it is shown and its text set. Callers always pass "..." or a number string
	 * here.
	 */
	private void setText(TextView tv, String content) {
		if (ToolsUtil.StringIsNull(content)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(content);
		}
	}

	/**
	 * The screen always starts in buyer mode: the left title gets the buyer label, and the right
	 * "交流广场" link stays hidden until changeMode shows it in seller mode.
	 */
	private void initOption() {
		
		tv_top_left.setTextSize(14);
		tv_top_left.setPadding(0, 5, 0, 5);
		tv_top_title.setVisibility(View.VISIBLE);
		tv_top_left.setVisibility(View.VISIBLE);
		tv_top_title.setText("我的买卖");
		tv_top_left.setText("我是买家");
		tv_top_right.setVisibility(View.GONE);
		tv_top_right.setText("交流广场");
		tv_top_right.setTextSize(14);
		tv_top_right.setPadding(0, 5, 0, 5);
		
		// The drawable gets explicit bounds because setCompoundDrawables, unlike the
		// intrinsic-bounds variant, draws nothing without them.
		Drawable role = getResources().getDrawable(R.drawable.role_change);
		role.setBounds(0, 0, role.getMinimumWidth(), role.getMinimumHeight());
		tv_top_left.setCompoundDrawables(null, null, role, null);
		
		// User type "3" is the only type allowed to switch modes in changeMode; for that type the
		// friend-manager link is hidden.
		if ("3".equals(SharedUtil.getUserType(getActivity()))) {
			tv_friend_manager_customer.setVisibility(View.GONE);
		}
		
		// The default avatar is drawn first, synchronously, so there is always an image;
		// showHeadImage may replace it later.
		showDefaultHead();
		showHeadImage();
	}
	
	/*头像显示*/
	private void showHeadImage() {
		// With no stored image path, no task is queued and the default avatar stays.
		final String imgPath = SharedUtil.getHeadImage(getActivity());
		if (!ToolsUtil.StringIsNull(imgPath)) {
			final Activity activity = getActivity();
			TaskManagerFactory.createImageTaskManager().addTask(new ITask() {

				@Override
				public void onTaskNumChanged(int taskNum) {

				}

				@Override
				public void execute() {
					// Runs on the image task manager. The MD5 of the path is passed as the cache
					// key, so the same path maps to the same key.
					final Bitmap bitmap = ImageManager.instantiate().getBitmap(
							imgPath, MD5Util.md5To32(imgPath), 100f);
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A null bitmap leaves the default avatar in place. Otherwise the
							// downloaded image is rounded with the same arguments as the default,
							// so both look alike.
							if (null != bitmap) {
								iv_head.setBackgroundDrawable(new BitmapDrawable(ImageManager
										.instantiate().imageRounded(
												bitmap, false, true, 5)));
							}
						}
					});
				}
			});
		}
	}

	/*缺省头像*/
	private void showDefaultHead() {
		Bitmap temp = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_head);
		iv_head.setBackgroundDrawable(new BitmapDrawable(ImageManager
				.instantiate().imageRounded(temp, false, true, 5)));
	}

	private void initView() {
		// The refresh listener reads the mode from the title text, so pulling refreshes buyer
		// counts only while the buyer label is shown.
		mPullRefreshScrollView = getView(rootView, R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if ("我是买家".equals(tv_top_left.getText().toString())) {
					getOrderCountForCustomer(true);
				} else {
					getOrderCountForSales(true);
				}
				
			}
		});
		
		ll_buy = getView(rootView, R.id.ll_buy);
		ll_sale = getView(rootView, R.id.ll_sale);
		ll_order = getView(rootView, R.id.ll_order);
		ll_order.setOnClickListener(this);
		tv_my_order = getView(rootView, R.id.tv_my_order);
		
		tv_top_title = getView(rootView, R.id.tv_top_title);
		tv_top_left = getView(rootView, R.id.tv_top_left);
		tv_top_right = getView(rootView, R.id.tv_top_right);
		iv_head = getView(rootView, R.id.iv_head);
		tv_service = getView(rootView, R.id.tv_service);
		tv_name = getView(rootView, R.id.tv_name);
		// Shows the stored store name, or the user name when the store name is empty.
		tv_name.setText(ToolsUtil.isEmpty(SharedUtil.getStoreName(getActivity())) 
				? SharedUtil.getUserName(getActivity()) 
						: SharedUtil.getStoreName(getActivity()));
		
		tv_waiting_pay_number = getView(rootView, R.id.tv_waiting_pay);
		tv_waiting_send = getView(rootView, R.id.tv_waiting_send);
		tv_waiting_receive = getView(rootView, R.id.tv_waiting_receive);
		tv_waiting_receive_show = getView(rootView, R.id.tv_waiting_receive_show);
		tv_wating_prise = getView(rootView, R.id.tv_wating_prise);
		tv_back_or_service = getView(rootView, R.id.tv_back_or_service);

		tv_my_collection = getView(rootView, R.id.tv_my_collection);
		tv_my_coupon = getView(rootView, R.id.tv_my_coupon);
		tv_group_order_buy = getView(rootView, R.id.tv_group_order_buy);
		tv_group_order_sale = getView(rootView, R.id.tv_group_order_sale);
		tv_postal_wallet = getView(rootView, R.id.tv_postal_wallet);

		tv_business_partner = getView(rootView, R.id.tv_business_partner);
		tv_permission_setting = getView(rootView, R.id.tv_permission_setting);
		tv_friend_manager_customer = getView(rootView, R.id.tv_friend_manager_customer);
		tv_account_manager = getView(rootView, R.id.tv_account_manager);
		tv_business_manager = getView(rootView, R.id.tv_business_manager);
		tv_getself_point = getView(rootView, R.id.tv_getself_point);

		rl_wating_pay = getView(rootView, R.id.rl_wating_pay);
		rl_waiting_send = getView(rootView, R.id.rl_waiting_send);
		rl_wating_recieve = getView(rootView, R.id.rl_wating_recieve);
		rl_wating_prise = getView(rootView, R.id.rl_wating_prise);
		rl_back_or_service = getView(rootView, R.id.rl_back_or_service);
		
		// All clicks route to this fragment's onClick, which dispatches on the view id.
		rl_wating_pay.setOnClickListener(this);
		rl_waiting_send.setOnClickListener(this);
		rl_wating_recieve.setOnClickListener(this);
		rl_wating_prise.setOnClickListener(this);
		rl_back_or_service.setOnClickListener(this);
		
		tv_my_collection.setOnClickListener(this);
		tv_my_coupon.setOnClickListener(this);
		tv_group_order_buy.setOnClickListener(this);
		tv_group_order_sale.setOnClickListener(this);
		tv_postal_wallet.setOnClickListener(this);
		
		tv_business_partner.setOnClickListener(this);
		tv_friend_manager_customer.setOnClickListener(this);
		tv_permission_setting.setOnClickListener(this);
		tv_account_manager.setOnClickListener(this);
		tv_getself_point.setOnClickListener(this);
		
		tv_top_right.setOnClickListener(this);
		tv_top_left.setOnClickListener(this);
		tv_business_manager.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// The five badge rows and the order row pass tab indexes 0 to 5 to the order screen of the
		// current mode. The other entries open fixed screens, switch mode, or start the wallet
		// flow.
		switch (v.getId()) {
		case R.id.ll_order:
			goToOtherActivity(0);
			break;
		case R.id.rl_wating_pay:
			goToOtherActivity(1);
			break;
		case R.id.rl_waiting_send:
			goToOtherActivity(2);
			break;
		case R.id.rl_wating_recieve:
			goToOtherActivity(3);
			break;
		case R.id.rl_wating_prise:
			goToOtherActivity(4);
			break;
		case R.id.rl_back_or_service:
			goToOtherActivity(5);
			break;
		case R.id.tv_group_order_buy:
			goToOtherActivity(OrderGroupCustomerActivity.class);
			break;
		case R.id.tv_my_collection:
			// The collection screen is the only one opened for a result, with request code 200.
			startActivityForResult(new Intent(getActivity(), MyCollectionActivity.class),200);
			break;
		case R.id.tv_my_coupon:
			goToOtherActivity(MyCouponActivity.class);
			break;
		case R.id.tv_postal_wallet:
			getMyBLBData();
			break;
		case R.id.tv_friend_manager_customer:
			goToOtherActivity(FriendManagerCustomerActivity.class);
			break;
		case R.id.tv_account_manager:
			goToOtherActivity(AccountManagerActivity.class);
			break;
		case R.id.tv_group_order_sale:
			goToOtherActivity(OrderGroupSellerActivity.class);
			break;
		case R.id.tv_business_manager:
			goToOtherActivity(BusinessAreaManagerActivity.class);
			break;
		case R.id.tv_business_partner:
			goToOtherActivity(BusinessPartnerActivity.class);
			break;
		case R.id.tv_permission_setting:
			goToOtherActivity(PermissionSetActivity.class);
			break;
		case R.id.tv_getself_point:
			goToOtherActivity(SelfGetPointSettingActivity.class);
			break;
		case R.id.tv_top_left:
			changeMode();
			break;
		case R.id.tv_top_right:
			goToOtherActivity(CommunicationSqareActivity.class);
			break;
		}
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		if ("我是买家".equals(tv_top_left.getText().toString())) {
			getOrderCountForCustomer(false);
		} else {
			getOrderCountForSales(false);
		}
	}
	
	/*跳转到订单界面*/
	private void goToOtherActivity(int index) {
		Intent intent = null;
		// The mode label picks between the customer and seller order screens. The index extra then
		// selects the tab; for example, tapping the send row in seller mode opens
		// OrderSellerActivity with index 2.
		if ("我是买家".equals(tv_top_left.getText().toString())) {
			intent = new Intent(getActivity(), OrderCustomerActivity.class);
		} else {
			intent = new Intent(getActivity(), OrderSellerActivity.class);
		}
		intent.putExtra("index", index);
		startActivity(intent);
	}
	
	/*跳转到其他界面*/
	private void goToOtherActivity(Class cls) {
		// Plain navigation with no extras, used for every screen that does not depend on the mode.
		startActivity(new Intent(getActivity(), cls));
	}
	
	/*切换到买家卖家模式*/
	private void changeMode() {
		// Only user type "3" may switch; any other type gets a toast, and neither the label nor
		// the counts change.
		if ("3".equals(SharedUtil.getUserType(getActivity()))) {
			if ("我是买家".equals(tv_top_left.getText().toString())) {
				// Switching to seller mode swaps the layouts, shows the right-hand link, relabels
				// the receive badge, the refund row and the order row, and then fetches seller
				// counts so the badges match the new mode.
				tv_top_left.setText("我是卖家");
				ll_buy.setVisibility(View.GONE);
				ll_sale.setVisibility(View.VISIBLE);
				tv_top_right.setVisibility(View.VISIBLE);
				
				tv_waiting_receive_show.setText("已发货");
				tv_service.setText("退款处理");
				tv_my_order.setText("查看全部已售宝贝");
				
				getOrderCountForSales(false);
			} else {
				// Undoes each seller-mode change and fetches buyer counts.
				tv_top_left.setText("我是买家");
				ll_sale.setVisibility(View.GONE);
				ll_buy.setVisibility(View.VISIBLE);
				tv_top_right.setVisibility(View.GONE);
				
				tv_waiting_receive_show.setText("待收货");
				tv_service.setText("退款/售后");
				tv_my_order.setText("查看全部已购宝贝");
				
				getOrderCountForCustomer(false);
			}
		} else {
			Toast.makeText(getActivity(), "对不起，您还不是商户", 1000).show();
		}
	}
	
	/**
	 * 获取我的便利宝信息
	 */
	private void getMyBLBData() {
		// The dialog is shown on the UI thread before the task is queued, and it is dismissed in
		// the callback whatever the result.
		showTopDialog(getActivity());
		final Activity activity = getActivity();
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			
			@Override
			public void onTaskNumChanged(int taskNum) {
			}
			
			@Override
			public void execute() {
				// Only the user id is sent for this request, with no session id.
				String result = NetUtil.getDataForBLB(activity,SharedUtil.getUserId(activity));
				
				bean=ParserJson.parserBianLiBao(result);
				
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dismissTopDialog();
						// The fragment may have detached while the request ran; getActivity() is
						// checked again because the Activity captured earlier could be stale.
						if (getActivity() == null) {
							return;
						}
						// Success requires a parsed bean with a query whose run number equals 1.
						// Any other result, including a null bean or null query, shows the
						// request-failure toast.
						if(bean!=null&& bean.getQuery()!=null&&1==bean.getQuery().getRunNumber())
						{
							MobileSecurePayHelper mspHelper=new MobileSecurePayHelper(getActivity());
							// The external component is launched only when
							// MobileSecurePayHelper.detectMobile_sp reports it installed.
							boolean isMobile_spExist = mspHelper.detectMobile_sp();
							if (!isMobile_spExist){
								final IntentFilter intentFilter = new IntentFilter(
								Intent.ACTION_PACKAGE_ADDED);
								intentFilter.addDataScheme("package");
							}else{
								// An explicit component intent carries the bean's check value,
								// user id and login password, plus a fixed client tag, to the
								// external wallet app.
								ComponentName componentName = new ComponentName("com.gss.pay.wallet", "com.gss.pay.wallet.Init");
								Intent intent = new Intent();
								intent.putExtra("checkvalue", bean.getCheckvalue());
								intent.putExtra("userid", bean.getUserid());
								intent.putExtra("loginpass", bean.getLoginpass());
								intent.putExtra("client", "A1");
								intent.setComponent(componentName);
								startActivity(intent);
							}
						}else
						{
							Toast.makeText(getActivity(), getString(R.string.request_fail),1000).show();
						}
					}
				});
			}
		});
	}


}

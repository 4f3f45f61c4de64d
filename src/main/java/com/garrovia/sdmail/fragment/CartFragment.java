/*
 * Shows the user's cart. On each resume it fetches the cart on a background task, parses it into
 * the back field and then, on the UI thread, rebuilds the list with every item checked. The
 * adapter is given this fragment as its CartInter, and RadioButtonListner recomputes the count and
 * total shown at the bottom. Delete and buy collect the checked items from mList and send them on
 * further background tasks. On success, delete reloads the cart and buy opens the order screen
 * with the cart total. Success callbacks check getActivity() before touching the fragment, because
 * it may be detached by the time the request returns.
 */
package com.garrovia.sdmail.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.CartToShopActivity;
import com.garrovia.sdmail.activity.MainActivity;
import com.garrovia.sdmail.activity.OrderSaveActivityForCommon;
import com.garrovia.sdmail.adapter.CartShopAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.CartInter;
import com.garrovia.sdmail.inter.MyDialogInterface;
import com.garrovia.sdmail.model.CartBack;
import com.garrovia.sdmail.model.CartBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.MyDialogUtil;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment类，购物车列表界面
 */
public class CartFragment extends BaseFragment implements OnClickListener,CartInter  {
	private TextView tv_top_title, tv_top_right;
	private ListView lv_cart;
	private Button bt_buy_atonece, bt_plus_to_cart;
	private CartShopAdapter adapter;
	/**
	 * Last parsed cart response. It is written on the background task in initData and read on the
	 * UI thread by onUiThread and goToOrderSaveActivity.
	 */
	private CartBack back;
	/**
	 * Checked state is stored on the CartBean items themselves; delete, buy and the totals all
	 * filter this list with isCheck.
	 */
	private List<CartBean> mList = new ArrayList<CartBean>();
	private View view;
	private TextView tv_number,tv_price,tv_jifen;
	private boolean scrollFlag = false;// 标记是否滑动
	private boolean flag = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.cart_layout, null);
		initView();
		initOption();
		return view;
	}
	@Override
	public void onResume() {
		Log.e("TAG1", "onResume");
		// Every resume fetches again, showing the full-page loading panel rather than the top
		// dialog.
		initData(true,flag);
		super.onResume();
	}
	private void initView() {
		tv_top_title = getView(view, R.id.tv_top_title);
		tv_top_right = getView(view, R.id.tv_top_right);
		lv_cart = getView(view, R.id.lv_cart);
		bt_buy_atonece = getView(view, R.id.bt_buy_atonece);
		bt_plus_to_cart = getView(view, R.id.bt_plus_to_cart);
		tv_number = getView(view, R.id.tv_number);
		tv_price = getView(view, R.id.tv_price);
		tv_jifen = getView(view, R.id.tv_jifen);
	}

	private void initOption() {
		tv_top_title.setVisibility(View.VISIBLE);
		tv_top_title.setText("购物车");
		tv_top_right.setVisibility(View.VISIBLE);
		tv_top_right.setOnClickListener(this);
		bt_plus_to_cart.setOnClickListener(this);
		bt_buy_atonece.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			// Result code 201, when data is present, reloads with the top dialog instead of the
			// full-page panel.
			if(201==resultCode){
				Log.e("TAG2", "resultCode");
				initData(false,flag);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_top_right:
			deleteCartShop();
			break;
		case R.id.bt_buy_atonece:
			String products = getProductsInfo();
			// getProductsInfo returns an empty string when nothing is checked, so no request is
			// sent.
			if(ToolsUtil.isEmpty(products)){
				Toast.makeText(getActivity(), "请选择商品", 1000).show();
				break;
			}
			goToBuy();
			break;
		case R.id.bt_plus_to_cart:
			((MainActivity) getActivity()).setTab(0);
			break;
		default:
			break;
		}
	}
	private void goToOrderSaveActivity() {
		Intent intent = new Intent(getActivity(),OrderSaveActivityForCommon.class);
		// The total comes from the last loaded response, not from the checked-item sum shown in
		// the footer.
		intent.putExtra("totalmoney", ""+back.getTotalMoney());
		intent.putExtra("which", "1");
		// Started from the activity, so the result goes to the activity's onActivityResult rather
		// than this fragment's.
		getActivity().startActivityForResult(intent, 200);
	}

	/**
	 * 根据购物车数据刷新界面，需在UI线程调用
	 */
	private void onUiThread() {
		// A missing response, a missing query block, or a run number other than 1 all count as a
		// failed load. The delete action is hidden, and tapping retry reloads with the top dialog.
		if (back == null || back.getQuery() == null || back.getQuery().getRunNumber() != 1) {
			tv_top_right.setVisibility(View.GONE);
			setLoadingShow(true, false, 0, Constants.connect_error, new OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.e("TAG4", "onResume");
							initData(false,flag);
						}
					});
			return;
		}
		
		if(back.getProduct_list() == null || back.getProduct_list().size() <= 0){
			tv_top_right.setVisibility(View.GONE);
			// Resetting to an empty list and recomputing sets the footer to zero, so numbers from
			// an earlier load do not stay on screen.
			mList = new ArrayList<CartBean>();
			RadioButtonListner(mList);
			setLoadingShow(true, false, R.drawable.cart_shop, "购物车空空如也！", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Started from the fragment, so its result comes back to this fragment's
					// onActivityResult.
					startActivityForResult(new Intent(getActivity(), CartToShopActivity.class),200);
				}
			});
			return;
		}
		
		tv_top_right.setText("删除");
		tv_top_right.setVisibility(View.VISIBLE);
		mList = back.getProduct_list();
		// Every item starts checked, so a fresh load selects the whole cart for buy and delete.
		for (int j = 0; j < mList.size(); j++) {
			mList.get(j).setCheck(true);
		}
		// A new adapter is built on every load and is given this fragment as its CartInter
		// callback.
		adapter = new CartShopAdapter(this, mList);
		lv_cart.setAdapter(adapter);
		lv_cart.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// OnScrollListener.SCROLL_STATE_IDLE是当屏幕停止滚动时为0；
				// OnScrollListener.SCROLL_STATE_TOUCH_SCROLL是当屏幕滚动且用户使用的触碰或手指还在屏幕上时为1；
				// OnScrollListener.SCROLL_STATE_FLING是当用户由于之前划动屏幕并抬起手指，屏幕产生惯性滑动时为2
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					scrollFlag = false;
					// 判断滚动到底部
					if (lv_cart.getLastVisiblePosition() == (lv_cart
							.getCount() - 1)) {
						Log.e("TAG3", "dibu");
					}

					// 判断滚动到顶部
					if (lv_cart.getFirstVisiblePosition() == 0) {

					}

					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					scrollFlag = true;
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					scrollFlag = false;
					break;
				}
			}
			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		if (mList == null) {
			return;
		}
	}

	/**
	 * A false flag makes the call do nothing. showLoadingDialog chooses between the full-page
	 * panel inside this fragment's view and the top dialog. The activity is captured up front
	 * because getActivity() can return null by the time the task runs.
	 */
	public void initData(final boolean showLoadingDialog,final boolean flag) {

		Log.e("TAG7", "beidiaoyong");
		if(flag){
			if (showLoadingDialog)
				setLoadingShow(view, true, true, 0, null, null);
			else
				showTopDialog(getActivity());
			final Activity activity = getActivity();
			TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
				@Override
				public void onTaskNumChanged(int arg0) {}
				
				@Override
				public void execute() {
					String result =  NetUtil.shop(activity,SharedUtil.getUserId(activity));
					// back is assigned here, off the UI thread, and read later in the posted
					// runnable.
					back = ParserJson.cart(result);
					
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// If the fragment was detached while the request ran, all UI work is
							// skipped.
							if (getActivity() == null) return;
							dismissTopDialog();
							// The panel is hidden first; onUiThread then shows it again for an
							// error or an empty cart.
							setLoadingShow(false, false, 0, null, null);
							onUiThread();
						}
					});
				}
			});
		}
		
	}
	private void deleteCartShop() {// 删除方法
		if (mList != null) {
			// Captures the checked items now, so the confirmation callback deletes exactly what
			// was checked when delete was tapped.
			final List<CartBean> tempList = new ArrayList<CartBean>();
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).isCheck()) {
					tempList.add(mList.get(i));
				}
			}
			if (tempList.size() == 0) {
				Toast.makeText(getActivity(), "请选择要删除的商品", Toast.LENGTH_SHORT).show();
				return;
			}
			MyDialogUtil.alertDialog2(getActivity(),"确定要删除所选吗?", new MyDialogInterface() {
				
				@Override
				public void dialogCallBack() {
					deleteFromNet(tempList);
				}
			});
		}
	}
	
	private String getProductsInfo() {
		StringBuffer sb = new StringBuffer();
		if (mList != null) {
			final List<CartBean> tempList = new ArrayList<CartBean>();
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).isCheck()) {
					tempList.add(mList.get(i));
					// Each checked item adds id-price-count and a comma, and the trailing comma is
					// cut afterwards; two checked items give id-price-count,id-price-count.
					sb.append(mList.get(i).getProduct_id()+"-"+mList.get(i).getPrice()+"-"+mList.get(i).getCount()+",");
				}
			}
			return sb.length()>0? sb.substring(0, sb.length()-1):"";
		}
		return "";
	}
	private String getProductNo(List<CartBean> tempList) {
		String productNo = "";
		for (CartBean cartBean : tempList) {
			productNo += cartBean.getProduct_id()+",";
		}
		// Cuts the trailing comma, so ids 5 and 8 give "5,8". The list must not be empty;
		// deleteCartShop returns early before deleteFromNet when nothing is checked.
		return productNo.substring(0, productNo.length()-1);
	}
	
	private void deleteFromNet(final List<CartBean> tempList) {
		final Activity activity = getActivity();
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int arg0) {
			}
			
			@Override
			public void execute() {
					String result = NetUtil.shop_delete(activity, SharedUtil.getUserId(activity),getProductNo(tempList));
					QueryBean back = ParserJson.query(result);
					// Uses the same success rule as the cart load: only run number 1 counts as
					// success.
					if(back == null||back.getQuery() == null || back.getQuery().getRunNumber() != 1){
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(activity, "删除失败",Toast.LENGTH_SHORT).show();
							}
						});
					}else{
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if (getActivity() == null) return;
								Toast.makeText(getActivity(), "删除成功",Toast.LENGTH_SHORT).show();
								Log.e("TAG5", "onResume");
								// Reloads with the top dialog so the deleted rows leave the list.
								initData(false,flag);
							}
						});
					}
			}
		});
	}

	private void goToBuy() {
		final Activity activity = getActivity();
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			
			@Override
			public void onTaskNumChanged(int arg0) {
				
			}
			
			@Override
			public void execute() {
				// The product string is built again here on the worker thread, from mList and
				// check states as they are when the task runs.
				String result = NetUtil.buyAtOnceForCart(activity,SharedUtil.getUserId(activity),getProductsInfo());
				QueryBean back = ParserJson.query(result);
				if(back == null||back.getQuery() == null || back.getQuery().getRunNumber() != 1){
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(activity, "购买失败",Toast.LENGTH_SHORT).show();
						}
					});
				}else{
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (getActivity() == null) return;
							goToOrderSaveActivity();
						}
					});
				}
			}
		});
	}
	@Override
	public void RadioButtonListner(List<CartBean> list) {
		int count = 0;
		double price = 0;
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).isCheck()){
					price += list.get(i).getPrice()*list.get(i).getCount();
					count ++;
				}
			}
		
		tv_number.setText("种类总计："+count);
		ToolsUtil.setTextColorBlackAndRed(tv_price,"金额总计：", "￥"+ToolsUtil.getDouble(price));
	}
}

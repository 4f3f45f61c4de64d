/*
 * Builds an order-confirmation screen. It first fetches the user's address list and shows the
 * default address, then requests the per-store order list for that address. Each store gets an
 * inflated card holding its products. Coupon and discount choices come back from a picker screen
 * through onActivityResult and are kept in three parallel arrays indexed by store position (label,
 * deduction amount, coupon id). Any change to them rebuilds every store card from storeList and
 * recomputes the grand total. Submitting sends the address id, store list, per-store messages and
 * coupon ids in a background task, and on success opens the success screen with the discounted
 * total.
 */
package com.garrovia.sdmail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.AddressBean;
import com.garrovia.sdmail.model.AddressItem;
import com.garrovia.sdmail.model.OrderSaveBackForCommon;
import com.garrovia.sdmail.model.OrderSaveBean2Item;
import com.garrovia.sdmail.model.OrderSaveListBack;
import com.garrovia.sdmail.model.OrderSaveListBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderSaveActivityForCommon extends BaseActivityWithTopView {
	private LayoutInflater inflater;
	private ViewGroup ll_group_store;
	private TextView tv_total_price;
	private TextView tv_recieve;
	private TextView tv_tel;
	private TextView tv_shouhuo_address;
	private Button bt_submit;
	private TextView tv_defalt_address;
	private View ll_shouhuo;
	private TextView tv_coupon;
	/**
	 * Id of the displayed address, set only by showAddress; submitOrder refuses to send while it
	 * is empty.
	 */
	private String addressid;
	private List<OrderSaveListBean> storeList;
	private List<String> messageList;
	/**
	 * couponList, couponPriceArr and idList are parallel arrays indexed by store position,
	 * allocated with storeList's size the first time setStore runs.
	 */
	private String[] couponList;
	private double[] couponPriceArr;
	private String[] idList;
	/**
	 * Server total before coupons; totleMoneySet starts from this value and has every
	 * couponPriceArr entry subtracted in setStore.
	 */
	private double totleMoney;
	private double totleMoneySet;
	private Button bt_delete;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call has to stay first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_save_layout_for_common);
		super.onCreate(savedInstanceState);
		setTitle("提交订单");
		setLeftTextView("返回", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findView();
		// getDefaltAddress ends by calling initData, so the store list is loaded only after the
		// address lookup and uses addressid if a default was found.
		getDefaltAddress();
		setOnClick();
	}

	private void setOnClick() {
		bt_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitOrder();
			}
		});
		ll_shouhuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoOtherActivity();
			}
		});
	}

	private void findView() {
		tv_recieve = getView(R.id.tv_recieve);
		tv_tel = getView(R.id.tv_tel);
		tv_shouhuo_address = getView(R.id.tv_shouhuo_address);
		tv_total_price = getView(R.id.tv_total_price);
		ll_group_store = getView(R.id.ll_group_store);
		ll_shouhuo = getView(R.id.ll_shouhuo);
		bt_submit=getView(R.id.bt_submit);
		tv_defalt_address=getView(R.id.tv_defalt_address);
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		setLoadingShow(true, true, 0, null, null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNum) {
			}
			@Override
			public void execute() {
				// Runs on the task manager's thread, so every view update below is posted through
				// runOnUiThread.
				String result = NetUtil.orderSaveGetList(mContext,SharedUtil.getUserId(mContext),addressid);
				final OrderSaveListBack back = ParserJson.order_save(result);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setLoadingShow(false, false, 0, null, null);
						// A run number of 1 counts as success; a null parse or any other value
						// shows the retry overlay instead.
						if (back != null && back.getQuery() != null && back.getQuery().getRunNumber()==1) {
							totleMoney = back.getTotalMoney();
							// Reset here because setStore subtracts coupon deductions from
							// totleMoneySet.
							totleMoneySet = back.getTotalMoney();
							storeList = back.getStore_list();
							setStore(storeList);
							tv_total_price.setText(Html.fromHtml("金额总计："+ToolsUtil.getTextColorRed("￥"+back.getTotalMoney())));
						}else{
							connectError();
						}
					}
				});
			}
		});
	}

	/**
	 * Formats to two decimals, e.g. 12.5 becomes "12.50" and 0.3 becomes "0.30".
	 */
	DecimalFormat df = new DecimalFormat("######0.00");
	/**
	 * Callers must clear ll_group_store and reset totleMoneySet to totleMoney first, or store
	 * cards are duplicated and deductions subtracted twice.
	 */
	private void setStore(List<OrderSaveListBean> storeList) {
		if (storeList != null && storeList.size() > 0) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Recreated on every rebuild together with fresh EditTexts, so typed messages start
			// over as empty strings.
			messageList = new ArrayList<String>();
			int size = storeList.size();
			// Allocated only when null or empty, so coupon choices made earlier survive a rebuild.
			if (couponList == null || couponList.length == 0) {
				couponList = new String[size];
			}
			if (couponPriceArr == null || couponPriceArr.length == 0) {
				couponPriceArr = new double[size];
			}
			if (idList == null || idList.length == 0) {
				idList = new String[size];
			}
			for (int i = 0; i < size; i++) {
				inflateStore(storeList.get(i), i);
				messageList.add("");
			}
		}
		// Example: totleMoneySet 100 with deductions {10, 5.5} gives 84.5, shown as "84.50". This
		// also runs when storeList is empty.
		for (int i = 0; couponPriceArr != null && i < couponPriceArr.length; i++) {
			totleMoneySet = totleMoneySet - couponPriceArr[i];
		}
		tv_total_price.setText(Html.fromHtml("金额总计："+ToolsUtil.getTextColorRed("￥"+df.format(totleMoneySet))));
	}

	/**
	 * 填充每个店铺Item
	 * 
	 * @param store
	 * @param position
	 */
	private void inflateStore(final OrderSaveListBean store,final int position) {
		// tv_coupon and bt_delete are fields reassigned for each store, so after the loop they
		// refer to the last card; the listeners use the store and position captured here instead.
		if (store != null) {
			View view = inflater.inflate(R.layout.order_save_store_item, null);
			ll_group_store.addView(view);
			TextView tv_store_name = getView(R.id.tv_store_name,view);
			final ViewGroup ll_group_product = getView(R.id.ll_group_product,view);
			EditText et_leave_message = getView(R.id.et_leave_message,view);
			TextView tv_price_describe = getView(R.id.tv_price_describe,view);
			tv_coupon = getView(R.id.tv_coupon,view);
			bt_delete = getView(R.id.bt_delete, view);
			
			bt_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {//重新填充数据
					// Clears the coupon choices of every store, not just this card, then rebuilds
					// all cards starting from the undiscounted total.
					for (int i = 0; i < couponPriceArr.length; i++) {
						couponPriceArr[i] = 0;
					}
					for (int i = 0; i < couponList.length; i++) {
						couponList[i] = "";
					}
					for (int i = 0; i < idList.length; i++) {
						idList[i] = "";
					}
					if(ll_group_store.getChildCount()>0){
						ll_group_store.removeAllViews();
					}
					totleMoneySet=totleMoney;
					setStore(storeList);
				}
			});
			
			// The coupon row and delete button appear only for stores that allow gift cards.
			if(!store.isShowGiftCard()){
				tv_coupon.setVisibility(View.GONE);
				bt_delete.setVisibility(View.GONE);
			}else {
				tv_coupon.setVisibility(View.VISIBLE);
				if(couponList.length>=position&&!ToolsUtil.isEmpty(couponList[position])){
					tv_coupon.setText(couponList[position]);
					bt_delete.setVisibility(View.VISIBLE);
				}else {
					bt_delete.setVisibility(View.GONE);
					tv_coupon.setVisibility(View.VISIBLE);
					tv_coupon.setText("+使用优惠券/折扣券");
				}
			}
			tv_coupon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,CouponCanUsedActivity.class);
					intent.putExtra("storeId", store.getStore_id());
					// The picker returns this position, so onActivityResult writes the choice into
					// the same array slot; request code 200 matches that handler.
					intent.putExtra("position", position);
					startActivityForResult(intent, 200);
				}
			});
			TextView tv_price = getView(R.id.tv_price,view);

			tv_store_name.setText(store.getStore_name());
			double StoreMoney=store.getStoreMoney();
			double FareMoney=store.getFareMoney();
			double totalMoney=StoreMoney+FareMoney;
			// If any store has a deduction, every card uses the discounted format, with 0.00 for
			// stores without one. Example: StoreMoney 50 plus FareMoney 8 minus 10 shows "￥48.00".
			boolean hasConpon=false;
			for (int i = 0; i < couponPriceArr.length; i++) {
				if(couponPriceArr[i]>0){
					hasConpon=true;
					break;
				}
			}
			if(!hasConpon){
				tv_price_describe.setText("店铺合计：￥"+StoreMoney+" + 运费：￥"+FareMoney);
				tv_price.setText("￥"+totalMoney);
			}else {
				tv_price_describe.setText("店铺合计：￥"+StoreMoney+" + 运费：￥"+FareMoney+"-优惠/折扣：￥"+df.format(couponPriceArr[position]));
				tv_price.setText("￥"+df.format(totalMoney-couponPriceArr[position]));
			}
			
			setMessage(et_leave_message,position);
			inflateProduct(store.getProduct_list(), ll_group_product);
		}
	}

	private void setMessage(EditText et, final int position) {
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Writes the whole current text into this store's slot; the slot exists because
				// setStore adds an entry right after inflating each store.
				messageList.set(position, s.toString());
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
	 * 填充商品列表
	 * 
	 * @param productList
	 * @param ll_group_product
	 */
	private void inflateProduct(List<OrderSaveBean2Item> productList, ViewGroup ll_group_product) {
		if (productList != null && productList.size() > 0) {
			for (OrderSaveBean2Item product : productList) {
				if (product != null) {
					View view = inflater.inflate(R.layout.order_save_product_item, null);
					ll_group_product.addView(view);
					ImageView iv = getView(R.id.iv, view);
					TextView tv_name = getView(R.id.tv_name, view);
					TextView tv_price = getView(R.id.tv_price, view);
					tv_name.setText(product.getProduct_name());
					tv_price.setText("￥"+product.getPrice()+"   X"+product.getCount());
					loadImg(product.getPic(), iv, 600);
				}
			}
		}
	}
	
	private void connectError() {
		// Retry overlay: a click reruns initData.
		setLoadingShow(true, false, 0, Constants.connect_error, new OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
	}
	
	
	private void getDefaltAddress() {
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNum) {
			}
			@Override
			public void execute() {
				String addressResult = NetUtil.getAddressList(mContext,SharedUtil.getUserId(mContext));
				final AddressBean bean = ParserJson.address_list(addressResult);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// If the address request fails, nothing below runs and the store list is
						// never requested.
						if (bean != null && bean.getQuery() != null && bean.getQuery().getRunNumber()==1) {
							if(bean.getMapList()!=null&&bean.getMapList().size()>0){
								List<AddressItem> tempList = bean.getMapList();
								boolean hasDefaltAddress=false;
								// The loop does not stop at the first match, so if several items
								// are marked default, the last one sets addressid.
								for (int i = 0; i < tempList.size(); i++) {
									if(tempList.get(i).isDefault()){
										showAddress(tempList.get(i));
										hasDefaltAddress=true;
									}
								}
								if(hasDefaltAddress){
									tv_defalt_address.setVisibility(View.GONE);
								}else {
									tv_defalt_address.setText("请添加收货地址");
								}
								initData();
							}else {
								tv_defalt_address.setVisibility(View.VISIBLE);
								tv_defalt_address.setText("请添加收货地址");
								// Without a default address, addressid stays unset and the store
								// list is requested with it unset.
								initData();
							}
						}
						
					}
				});
			}
		});
	}
	
	private void showAddress(AddressItem item) {
		addressid = item.getAddressId();
		tv_recieve.setText("收货人：" + item.getUserName());
		tv_tel.setText("电话：" + item.getMobile());
		tv_shouhuo_address.setText("收货地址："+ item.getHomeAddress());
		tv_defalt_address.setVisibility(View.GONE);
	}
	
	/**
	 * 跳转到地址管理页面
	 */
	private void gotoOtherActivity() {
		Intent intent = new Intent(mContext, AddressManagerActivity.class);
		intent.putExtra("from", "order");
		startActivityForResult(intent, Constants.requestCodeForAddressManger);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			if (Constants.requestCodeForAddressManger == requestCode&& Constants.responseCodeForAddressManger == resultCode) {
				AddressItem addressItem = (AddressItem) data.getSerializableExtra("data");
				showAddress(addressItem);
				// 运费按地址计算，换地址后重新加载店铺列表和金额
				ll_group_store.removeAllViews();
				initData();
			}
			// 200 is the request code used by tv_coupon; result code 300 marks a chosen coupon.
			if (200 == requestCode && 300 == resultCode&&data!=null) {
				double price = data.getDoubleExtra("price", 0);// 抵扣金额
				double rate = data.getDoubleExtra("rate", 0);// 折扣率
				String name = data.getStringExtra("name");
				String id = data.getStringExtra("id");
				int position = data.getIntExtra("position", 0);
				// rate is the percentage paid: rate 85 on StoreMoney 200 gives newRate 15 and a
				// deduction of 30.0. Freight is never discounted.
				if (rate > 0) {//折扣券
					double newRate=100-rate;
					couponPriceArr[position] = storeList.get(position).getStoreMoney()*newRate*0.01;
					couponList[position] = "折扣券：    " + name+"   ￥"+df.format(couponPriceArr[position]);
				}else {//优惠券
					// The int cast keeps only the whole part, so a price of 12.8 stores 12.0 while
					// the label shows 12.8.
					couponPriceArr[position] = (int) (price);
					couponList[position] = "优惠券：    " + name + "   ￥" + price;
				}
				idList[position] = id;
				// Reset before rebuilding so that setStore subtracts each deduction exactly once.
				totleMoneySet=totleMoney;
				if(ll_group_store.getChildCount()>0){
					ll_group_store.removeAllViews();
				}
				setStore(storeList);
			}
		}
		
	}
	
	/**
	 * 提交订单
	 */
	private void submitOrder() {
		// The label changes before the address check and is restored at once when no address is
		// chosen.
		bt_submit.setText("提交中");
		if(ToolsUtil.StringIsNull(addressid)){//判断收货地址是否为空
			bt_submit.setText("提交订单");
			Toast.makeText(mContext, "请选择收货人信息", Toast.LENGTH_SHORT).show();
		}else {
			// Disabled so repeated taps cannot send duplicate orders; onUiThread re-enables it on
			// either outcome.
			bt_submit.setEnabled(false);
			TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
				@Override
				public void onTaskNumChanged(int taskNum) {
				}
				@Override
				public void execute() {
					// idList carries one coupon id per store, empty or null where none was chosen,
					// in the same order as storeList and messageList.
					String result = NetUtil.commitOrderForCommon(mContext, SharedUtil.getUserId(mContext), addressid,storeList,messageList,idList);
					OrderSaveBackForCommon back = ParserJson.orderSaveForCommon(result);
					onUiThread(back);
				}
			});
		}
	}

	private void onUiThread(final OrderSaveBackForCommon back) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				bt_submit.setText("提交订单");
				bt_submit.setEnabled(true);
				if (back != null && back.getQuery() != null && back.getQuery().getRunNumber()==1) {
					Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(mContext, OrderSuccessActivityForCommon.class);
					// Passes the discounted total, not the server's original total.
					intent.putExtra("price", totleMoneySet);
					intent.putExtra("orderId", back.getSuccess_result().getOrderId());
					intent.putExtra("payType", back.getSuccess_result().getPayType());
					startActivity(intent);
					finish();
				}else {
					Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

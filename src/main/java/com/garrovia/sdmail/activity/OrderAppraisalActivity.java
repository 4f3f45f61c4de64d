/*
 * Loads one order's store and product review form from the server, shows it, and then sends the
 * buyer's ratings and text back. initData fetches and parses the order; on success setStore
 * inflates the store section and setProduct adds one row per product. The state is shared by
 * position across listBean, listContent and listRating. The store rating (ping) is chosen with
 * setPing, and the store text comes from et_content_store. submit checks that all of the text is
 * present, builds both parameter strings, and submitToNet posts them. On success it returns result
 * 300 to the caller and finishes.
 */
package com.garrovia.sdmail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.OrderAppraisalAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.OrderAppraisalBack;
import com.garrovia.sdmail.model.OrderAppraisalBean;
import com.garrovia.sdmail.model.OrderAppraisalStoreBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单评论
 */
public class OrderAppraisalActivity extends BaseActivityWithTopView implements OnClickListener{

	/**
	 * Read from the "orderid" Intent extra and sent with both the load request and the submit
	 * request.
	 */
	private String orderid;
	private ViewGroup ll_group_product;
	private OrderAppraisalAdapter adapter;
	private List<OrderAppraisalBean> listBean;
	/**
	 * Parallel to listBean by index. setProduct replaces both lists with one entry per product,
	 * and getListContent/getListRating hand out these same list objects.
	 */
	private List<String> listContent = new ArrayList<String>();
	private List<String> listRating = new ArrayList<String>();
	
	private ViewGroup ll_group_store;
	private ImageView iv_store;
	private TextView tv_seller_name;
	private TextView tv_store_name;
	private View ll_haoping_seller;
	private ImageView iv_haoping_seller;
	private TextView tv_haoping_seller;
	private View ll_zhongping_seller;
	private ImageView iv_zhongping_seller;
	private TextView tv_zhongping_seller;
	private View ll_chaping_seller;
	private ImageView iv_chaping_seller;
	private TextView tv_chaping_seller;
	private String ping = "1";//1好评 2中评 3差评
	private OrderAppraisalStoreBean storeBean;
	private RatingBar ratingbar_store;
	private EditText et_content_store;
	private TextView tv_sum_product;
	private int maxNumber = 80;	//最多可输入80个字写评论
	private Button bt_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this call
		// has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_appraisal);
		super.onCreate(savedInstanceState);
		
		orderid = getIntent().getStringExtra("orderid");
		
		setTitle("订单评价");
		setLeftTextView("返回", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		findView();
		initData();
	}

	private void findView() {
		
		ll_group_store = getView(R.id.ll_group_store);
		ll_group_product = getView(R.id.ll_group_product);
		bt_submit = getView(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
	}
	
	private void initData() {
		
		setLoadingShow(true, true, 0, null, null);
		
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			
			@Override
			public void onTaskNumChanged(int arg0) {
				
			}
			
			@Override
			public void execute() {
				// The network call and parsing run inside the task's execute. All view changes are
				// posted back through runOnUiThread, because Android views may only be touched on
				// the main thread.
				final String result = NetUtil.order_appraisal(mContext, orderid, SharedUtil.getUserId(mContext));
				final OrderAppraisalBack back = ParserJson.order_appraisal(result);
				
				runOnUiThread(new Runnable() {
					public void run() {
												
						setLoadingShow(false, false, 0, null, null);
						// Any of these counts as a failure: a null parse result, a missing query,
						// or a runNumber other than 1. Each one shows the retry screen, and the
						// store and product sections are then left unbuilt.
						if (null == back || null == back.getQuery()
								|| (back.getQuery().getRunNumber() != 1)) {
							connectError();
							return;
						}
						
						storeBean = back.getStore();
						setStore();
						listBean = back.getProductList();
						setProduct();
					}
				});
			}
		});
		
	}
	
	private void setStore() {
		// When the response has no store, the store section is never inflated, so its views and
		// the rating bar stay null.
		if (storeBean != null) {
			
			inflateStore();
			
			String storename = storeBean.getStoreName();
			String sellername = storeBean.getUaName();
			tv_store_name.setText("店铺："+(null==storename?"":storename));
			tv_seller_name.setText("卖家："+(null==sellername?"":sellername));
			
			loadImg(storeBean.getStoreImg(), iv_store, 600);
		}
		
	}
	
	private void inflateStore() {
		
		// The layout is inflated without a parent and added to ll_group_store afterward, so every
		// later lookup is made on this inflated view.
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.order_appraisal_store, null);
		ll_group_store.addView(view);
		
		iv_store = getView(R.id.iv_store, view);
		tv_seller_name = getView(R.id.tv_seller_name, view);
		tv_store_name = getView(R.id.tv_store_name, view);
		
		ll_haoping_seller = getView(R.id.ll_haoping_seller, view);
		iv_haoping_seller = getView(R.id.iv_haoping_seller, view);
		tv_haoping_seller = getView(R.id.tv_haoping_seller, view);
		ll_zhongping_seller = getView(R.id.ll_zhongping_seller, view);
		iv_zhongping_seller = getView(R.id.iv_zhongping_seller, view);
		tv_zhongping_seller = getView(R.id.tv_zhongping_seller, view);
		ll_chaping_seller = getView(R.id.ll_chaping_seller, view);
		iv_chaping_seller = getView(R.id.iv_chaping_seller, view);
		tv_chaping_seller = getView(R.id.tv_chaping_seller, view);
		
		ratingbar_store = getView(R.id.ratingbar_product, view);
		et_content_store = getView(R.id.et_content_product, view);
		tv_sum_product = getView(R.id.tv_sum_product, view);
		
		ll_haoping_seller.setOnClickListener(this);
		ll_zhongping_seller.setOnClickListener(this);
		ll_chaping_seller.setOnClickListener(this);
		
		et_content_store.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each text change shows the characters left out of maxNumber. For example, 30
				// typed characters show 50 remaining. Past 80 characters the label stops updating.
				if (s.length()<=80) {
					tv_sum_product.setText("还可以输入"+(maxNumber-s.length())+"个字");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		ratingbar_store.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// A rating of 0 is pushed back up to 1, so the store rating sent to the server is
				// never below 1.
				if (rating==0.0f) {
					ratingbar_store.setRating(1.0f);
				}else {
					ratingbar_store.setRating(rating);
				}
			}
		});
	}
	
	private void setProduct() {
		
		// With no products, nothing is added and the lists keep their earlier contents. Otherwise
		// each product starts with empty text and a rating of "5".
		if (null != listBean && listBean.size() > 0) {
			
			listContent = new ArrayList<String>();
			listRating = new ArrayList<String>();
			for (int i = 0; i < listBean.size(); i++) {
				listContent.add("");//初始化
				listRating.add("5");//初始化
			}
			adapter = new OrderAppraisalAdapter(mContext, listBean);
			for (int i = 0; i < listBean.size(); i++) {
				// Rows are built straight from the adapter with no recycled view and no parent,
				// then added to a plain ViewGroup instead of a list view.
				ll_group_product.addView(adapter.getView(i, null, null));
			}
		}
		
	}
	
	private void connectError(){
		// The error screen's click listener calls initData again, which repeats the whole load.
		setLoadingShow(true, false, 0, Constants.connect_error,new OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
	}
	
	private void submitToNet(final String storeParams ,final String productParams){
			
		setLoadingShow(true, true, 0, null, null);
		
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			
			@Override
			public void onTaskNumChanged(int arg0) {
				
			}
			
			@Override
			public void execute() {
				final String result = NetUtil.order_appraisal_submit(mContext, 
						SharedUtil.getUserId(mContext), orderid,
						storeParams, productParams
						);
				
				// The submit response is judged by the same rule as the load: the query must be
				// present and its runNumber must equal 1.
				final QueryBean bean = ParserJson.query(result);
				
				runOnUiThread(new Runnable() {
					public void run() {
						setLoadingShow(false, false, 0, null, null);
						
						if (null == bean || null == bean.getQuery()
								|| (bean.getQuery().getRunNumber() != 1)) {
							
							Toast.makeText(mContext, Constants.connect_error, Toast.LENGTH_SHORT).show();
							
							return;
						}
						
						Toast.makeText(mContext, "评价成功", Toast.LENGTH_SHORT).show();
						// An empty Intent is passed because OrderCustomerActivity only refreshes
						// on result 300 when the data is non-null.
						setResult(300, new Intent());
						mContext.finish();
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			submit();
			break;
		case R.id.ll_haoping_seller:
			// setPing takes the chosen option's icon and label first, then the other two pairs,
			// which it resets to gray.
			setPing("1", iv_haoping_seller, tv_haoping_seller, iv_zhongping_seller, tv_zhongping_seller, iv_chaping_seller, tv_chaping_seller);
			break;
		case R.id.ll_zhongping_seller:
			setPing("2", iv_zhongping_seller, tv_zhongping_seller, iv_haoping_seller, tv_haoping_seller, iv_chaping_seller, tv_chaping_seller);
			break;
		case R.id.ll_chaping_seller:
			setPing("3", iv_chaping_seller, tv_chaping_seller, iv_haoping_seller, tv_haoping_seller, iv_zhongping_seller, tv_zhongping_seller);
			break;

		default:
			break;
		}
	}

	private void submit() {
		// The checks run in this order: first the product list must not be empty, then every
		// product text must be non-blank, and only then the store text. The first check that fails
		// shows its toast and stops the submission.
		String storeContent = et_content_store.getText().toString().trim();
		if (listContent.size()!=0) {
			for (int i = 0; i < listContent.size(); i++) {
				if (ToolsUtil.StringIsNull(listContent.get(i))) {
					Toast.makeText(mContext, "请输入对商品的评价内容！", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if (ToolsUtil.StringIsNull(storeContent)) {
				Toast.makeText(mContext, "请输入对店铺的评价内容！", Toast.LENGTH_SHORT).show();
				return;
			}
			submitToNet(getStoreParams(), getProductParams());
		}else {
			Toast.makeText(mContext, "请输入对商品的评价内容！", Toast.LENGTH_SHORT).show();
			return;
		}
	}

	//把所有商品的评分和内容组成的数据返回给服务器
	private String getProductParams() {
		String result = "";
		for (int i = 0; i < listContent.size(); i++) {
			// Each product becomes "prodId-rating-encodedText". For example, ids 11 and 12 with
			// ratings "5" and "4" and texts "good" and "ok" give "11-5-good,12-4-ok". URLEncoder
			// turns a comma in the text into %2C.
			result += listBean.get(i).getProdId() +"-";
			result += listRating.get(i) +"-";
			result += URLEncoder.encode(listContent.get(i)) +",";
		}
		// Removes the comma after the last product. With no products the result stays "".
		if (result.endsWith(",")) {
			result = result.substring(0, result.length()-1);
		}
		return result;
	}
	
	//把店铺的评分和内容组成的数据返回给服务器
	private String getStoreParams() {
		// Builds "storeId-ping-rating-text", such as "7-1-4-nice". The float rating is cast to
		// int, so 3.5 is sent as 3.
		return storeBean.getStoreId() +"-"+ping+"-"+ ((int)ratingbar_store.getRating()) +"-"+ URLEncoder.encode(et_content_store.getText().toString().trim());
	}

	private void setPing(String strPing, ImageView iv, TextView tv,
			ImageView iv2, TextView tv2, ImageView iv3, TextView tv3) {
		// ping holds "1", "2" or "3" and is read only by getStoreParams. The chosen icon and label
		// turn red, and the other two pairs are set to gray and black.
		ping = strPing;
		
		iv.setBackgroundResource(R.drawable.pingjia_red);
		tv.setTextColor(getResources().getColor(R.color.red_text_color));
		
		iv2.setBackgroundResource(R.drawable.pingjia_gray);
		tv2.setTextColor(getResources().getColor(R.color.black));
		
		iv3.setBackgroundResource(R.drawable.pingjia_gray);
		tv3.setTextColor(getResources().getColor(R.color.black));
	}
	
	public List<String> getListContent() {
		return listContent;
	}
	
	public List<String> getListRating() {
		return listRating;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each onResume report to MobclickAgent is paired with the onPause report below for the
		// same activity.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

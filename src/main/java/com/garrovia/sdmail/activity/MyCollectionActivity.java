/*
 * Shows the user's saved stores and saved products in two list views, with a pair of buttons
 * switching between them. The field type records which tab is shown. Switching to the other tab
 * clears that tab's list and calls getCollectionList. That method queues a background task that
 * fetches and parses the list for the current type, then fills the matching list and adapter on
 * the UI thread. Tapping a row opens the store or product page for a result; a result code 300
 * with data is passed back to this activity's caller, and the activity closes.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.MyCollectionProductAdapter;
import com.garrovia.sdmail.adapter.MyCollectionStoreAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.MyCollectionBean;
import com.garrovia.sdmail.model.MyCollectionBeanCopy;
import com.garrovia.sdmail.model.MyCollectionListBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.view.slideview.SlideListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 我的收藏页面
 * 
*/
public class MyCollectionActivity extends BaseActivityWithTopView implements OnClickListener,
		OnItemClickListener {
	
	private Button bt_store;
	private Button bt_product;
	
	private SlideListView lvcStore;
	private SlideListView lvcProduct;
	/**
	 * Holds one MyCollectionBean per parsed store entry; onItemClick indexes it by row position,
	 * so it must stay in step with the adapter set on lvcStore.
	 */
	private List<MyCollectionBean> listStore = new ArrayList<MyCollectionBean>();
	private List<MyCollectionBean> listProduct = new ArrayList<MyCollectionBean>();
	
	private MyCollectionStoreAdapter storeAdapter;
	private MyCollectionProductAdapter productAdapter;
	
	//请求的网络参数，根据按钮的切换，显示不同的内容
	private String type = "store";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature to be called before setContentView adds any
		// content, so this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_collection_layout);
		super.onCreate(savedInstanceState);
		initView();
		setTitle("我的收藏");
		setLeftTextView("返回",new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Only the store list is made visible here, which matches type's starting value "store",
		// so the first fetch fills the list that is shown.
		lvcStore.setVisibility(View.VISIBLE);
		
		getCollectionList();//获取我的收藏的列表
	}

	private void initView() {
		
		lvcStore = getView(R.id.lvcStore);
		lvcProduct = getView(R.id.lvcProduct);		
		lvcStore.setOnItemClickListener(this);
		lvcProduct.setOnItemClickListener(this);
		
		bt_store = getView(R.id.bt_store);
		bt_product = getView(R.id.bt_product);
		bt_store.setOnClickListener(this);
		bt_product.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// The button and list styling is applied on every tap, but a fetch runs only when the tab
		// actually changes; tapping the tab that is already shown does nothing more.
		switch (v.getId()) {
			case R.id.bt_store:				
				lvcStore.setVisibility(View.VISIBLE);
				lvcProduct.setVisibility(View.GONE);
				
				bt_store.setBackgroundResource(R.drawable.nouse_coun_left);
				bt_store.setTextColor(getResources().getColor(R.color.white));
				
				bt_product.setBackgroundResource(R.drawable.nouse_coun_right);
				bt_product.setTextColor(getResources().getColor(R.color.blue));
				
				if("product".equals(type)){
					type = "store";						
					// The old rows are emptied before the new fetch so they do not stay on screen
					// while loading; notify is skipped if no adapter has been made yet.
					listStore.clear();
					if (storeAdapter != null) {
						storeAdapter.notifyDataSetChanged();
					}
					getCollectionList();
				}
				break;
			case R.id.bt_product:
				lvcStore.setVisibility(View.GONE);
				lvcProduct.setVisibility(View.VISIBLE);
				
				bt_store.setBackgroundResource(R.drawable.used_coun_left);
				bt_store.setTextColor(getResources().getColor(R.color.blue));
				
				bt_product.setBackgroundResource(R.drawable.used_coun_right);
				bt_product.setTextColor(getResources().getColor(R.color.white));
				
				if("store".equals(type)){
					type = "product";
					listProduct.clear();					
					if (productAdapter != null) {
						productAdapter.notifyDataSetChanged();
					}
					getCollectionList();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Description 获取我的收藏列表
	 */
	public void getCollectionList() {
		
		// The loading display is turned on before the task is queued; the reply handler below
		// replaces it once a reply for the same tab arrives.
		setLoadingShow(true, true, 0, null, null);
		// For example, if a "store" request is queued and the user switches to products before the
		// reply, type becomes "product" and the store reply is dropped by the check in the
		// handler.
		final String queryType = type;
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			
			@Override
			public void onTaskNumChanged(int taskNum) {
				
			}
			
			@Override
			public void execute() {
				
				// Runs on the task manager's thread, so the network call and parsing happen here
				// and every view change goes through runOnUiThread. The tab's type is taken when
				// the request is queued; a reply for a tab that is no longer shown is dropped.
				String result = NetUtil.getMyCollectionList(mContext,SharedUtil.getUserId(mContext),queryType);
				
				final MyCollectionListBean bean = ParserJson.collection_list(result);		
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (!queryType.equals(type)) {
							return;
						}
						setLoadingShow(false, false, 0, null, null);
						// Success needs a parsed bean with a query whose run number is 1. Anything
						// else, including a null from the parser, takes the error branch with a
						// retry listener.
						if (bean != null && bean.getQuery() != null
								&& 1 == bean.getQuery().getRunNumber()) {
							if("store".equals(type)){
								
								// The list is cleared again here because the first load and a
								// retry reach this point without the clear in onClick; without it,
								// entries from an earlier fetch of the same tab would be doubled.
								listStore.clear();
								if (storeAdapter != null) {
									storeAdapter.notifyDataSetChanged();
								}
								
								if (bean.getCollectStoreList() != null
										&& bean.getCollectStoreList().size() > 0) {
									
									List<MyCollectionBeanCopy> list = bean.getCollectStoreList();
									
									if (list != null && list.size() > 0) {
										int size = list.size();
										for (int i = 0; i < size; i++) {
											// Inside the loop, bean names the new wrapper, not the
											// parsed reply; each MyCollectionBeanCopy gets its own
											// wrapper in listStore.
											MyCollectionBean bean = new MyCollectionBean();
											bean.setCopy(list.get(i));
											listStore.add(bean);
										}
										
										// A new adapter over the same listStore is set after each
										// successful fetch.
										storeAdapter = new MyCollectionStoreAdapter(mContext, listStore);							
										lvcStore.setAdapter(storeAdapter);							
									}
								
								}else{								
									// An empty store list shows the no-data text with no retry
									// listener.
									setLoadingShow(true, false, 0, getString(R.string.no_data), null);
								}
							
							}else if("product".equals(type)){
								
								listProduct.clear();
								if (productAdapter != null) {
									productAdapter.notifyDataSetChanged();
								}
								if (bean.getFavoriteProductList() != null
										&& bean.getFavoriteProductList().size() > 0) {
									
									List<MyCollectionBeanCopy> list = bean.getFavoriteProductList();
									
									if (list != null && list.size() > 0) {
										int size = list.size();
										for (int i = 0; i < size; i++) {
											MyCollectionBean bean = new MyCollectionBean();
											bean.setCopy(list.get(i));
											listProduct.add(bean);
										}
										
										productAdapter = new MyCollectionProductAdapter(mContext, listProduct);							
										lvcProduct.setAdapter(productAdapter);							
									}
								
								}else{								
									setLoadingShow(true, false, 0, getString(R.string.no_data), null);
								}
							}else{
								// This branch is reached only if type is neither value, and
								// onClick only ever sets "store" or "product".
								setLoadingShow(true, false, 0, getString(R.string.no_data), null);
								Toast.makeText(mContext, getResources().getString(R.string.no_data), 1000).show();
							}
							
						} else {
							
							// Retry calls getCollectionList again, which reads type at that
							// moment, so it fetches whichever tab is current.
							setLoadingShow(true, false, 0, Constants.connect_error, new OnClickListener() {								
								@Override
								public void onClick(View arg0) {								
									getCollectionList(); 
								}
							});
						}
					}
				});
				
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The clicked list is chosen by the parent's id, and position indexes the list that backs
		// that view; both targets are started with request code 200.
		switch (parent.getId()) {
			case R.id.lvcStore:
				
				Intent intentStore = new Intent(mContext,StoreActivity2.class);
				intentStore.putExtra("storeId", listStore.get(position).getCopy().getStoreId());
				startActivityForResult(intentStore, 200);
				
				break;
			case R.id.lvcProduct:
				
				Intent intentProduct = new Intent(mContext,ProductInfoActivity.class);
				intentProduct.putExtra("productId", listProduct.get(position).getCopy().getProductId());
				startActivityForResult(intentProduct, 200);
				
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only result code 300 with non-null data is forwarded, and the request code is not
		// checked; any other result leaves this activity open.
		if (null != data && 300 == resultCode) {
			setResult(300, data);
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Passes the lifecycle to Umeng analytics; onPause below does the same on leaving.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

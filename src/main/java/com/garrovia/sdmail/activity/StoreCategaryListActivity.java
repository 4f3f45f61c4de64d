/*
 * Lists stores matching a keyword and/or category, with three sort tabs and pull-to-refresh
 * paging. onCreate reads the intent extras and picks the title from keyword, then title, then a
 * default. It then runs the first search behind a loading overlay. Tab clicks change orderType and
 * refresh. Refresh resets page_no to 1 and load more increments it, and getSearchData then fetches
 * 14 stores per page in a background task. On the UI thread the list is replaced or extended,
 * depending on loadType. Tapping a row opens StoreActivity2; a 300 result is passed back up, and a
 * 200 result brings a price range and triggers a refresh.
 */
package com.garrovia.sdmail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.StoreCategrayListAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.PopupWindowInter;
import com.garrovia.sdmail.model.StoreItemBean;
import com.garrovia.sdmail.model.StoreListBackBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.MyDate;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.PopwindowUtil;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.garrovia.sdmail.view.xlv.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 店铺分类列表
 */
public class StoreCategaryListActivity extends BaseActivityWithTopView implements View.OnClickListener,AdapterView.OnItemClickListener,PopupWindowInter,XListView.IXListViewListener {

	private String keyword;
	private String title;
	private TextView tv_main_search_tab1_text,tv_main_search_tab2_text,tv_main_search_tab3_text;
	private LinearLayout ll_main_search_tab1,ll_main_search_tab2,ll_main_search_tab3;
	private ImageView iv_main_search_tab3_pai;
	private XListView xlv_main_search_list;
	
	/**
	 * Last requested page, starting at 1.
	 */
	private int page_no = 1;
	/**
	 * The same list object is given to the adapter, so it is changed only on the UI thread and
	 * followed by notifyDataSetChanged.
	 */
	private List<StoreItemBean> list = new ArrayList<StoreItemBean>();
	private StoreCategrayListAdapter adapter;
	/**
	 * Price bounds sent with each search, both empty until a 200 result supplies them.
	 */
	private String startPrice = "";
	private String endPrice = "";
	/**
	 * Defaults to date order. Callers that pass from = "IndexFragment" start in count order
	 * instead.
	 */
	private String orderType = Constants.search_code_date;
	private PopwindowUtil popwindowUtil;
	private String categoryId = "";
	private String searchType;
	/**
	 * Read when a response arrives, not when the request is sent, so it decides whether that
	 * response replaces or extends the list.
	 */
	private String loadType = Constants.refresh_or_first;
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.store_categray_layout);
		super.onCreate(savedInstanceState);
		initView();
		getIntentData();
		if(!ToolsUtil.isEmpty(keyword)) {
			setTitle(keyword);
		} else if(!ToolsUtil.isEmpty(title)){
			setTitle(title);
		} else {
			setTitle("店铺分类列表");
		}
		popwindowUtil = new PopwindowUtil();
		popwindowUtil.setPopwindowInter(this);
		setLeftTextView("返回", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// Only this first search passes true and shows the loading overlay.
		getSearchData(mContext,orderType,page_no,startPrice, endPrice,categoryId,searchType, true);
	}

	private void getIntentData() {
		keyword = getIntent().getStringExtra("keyword");
		title = getIntent().getStringExtra("title");
		searchType = getIntent().getStringExtra("searchType");
		// ToolsUtil.nullToString is applied to the extra before it is stored, and the result is
		// sent as the category filter.
		categoryId = ToolsUtil.nullToString(getIntent().getStringExtra("categoryId"));
		from = getIntent().getStringExtra("from");
		if(from!=null && "IndexFragment".equals(from)){
			orderType = Constants.search_code_count;
		}
	}

	/**
	 * 实例化控件
	 */
	private void initView() {
		ll_main_search_tab1 = getView(R.id.ll_main_search_tab1);
		ll_main_search_tab2 = getView(R.id.ll_main_search_tab2);
		ll_main_search_tab3 = getView(R.id.ll_main_search_tab3);
		iv_main_search_tab3_pai = getView(R.id.iv_main_search_tab3_pai);
		ll_main_search_tab1.setOnClickListener(this);
		ll_main_search_tab2.setOnClickListener(this);
		ll_main_search_tab3.setOnClickListener(this);
		tv_main_search_tab1_text = getView(R.id.tv_main_search_tab1_text);
		tv_main_search_tab2_text = getView(R.id.tv_main_search_tab2_text);
		tv_main_search_tab3_text = getView(R.id.tv_main_search_tab3_text);
		xlv_main_search_list = getView(R.id.xlv_main_search_list);
		xlv_main_search_list.setOnItemClickListener(this);
		xlv_main_search_list.setPullLoadEnable(true);
		xlv_main_search_list.setPullRefreshEnable(true);
		xlv_main_search_list.setXListViewListener(this);
		
		//设置字体颜色
		setTextColor(tv_main_search_tab1_text, tv_main_search_tab2_text,tv_main_search_tab3_text);
		
		//设置适配器
		adapter = new StoreCategrayListAdapter(mContext, list);
		xlv_main_search_list.setAdapter(adapter);
	}

	/**
	 * 当某一个菜单被点击时，其余两个菜单字体颜色设置成原始的黑色
	 */
	private void setTextColor(TextView tv, TextView tv2, TextView tv3) {
		// The first argument is shown in blue as the active tab, and the other two in black.
		tv.setTextColor(this.getResources().getColor(R.color.blue));
		tv2.setTextColor(this.getResources().getColor(R.color.black));
		tv3.setTextColor(this.getResources().getColor(R.color.black));
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ll_main_search_tab1:
			setTextColor(tv_main_search_tab1_text, tv_main_search_tab2_text,tv_main_search_tab3_text);
			if(!Constants.search_code_date.equals(orderType)){
				orderType = Constants.search_code_date;
			}
			break;
		case R.id.ll_main_search_tab2:
			setTextColor(tv_main_search_tab2_text, tv_main_search_tab1_text,tv_main_search_tab3_text);
			if(!Constants.search_code_count.equals(orderType)){
				orderType = Constants.search_code_count;
			}
			break;
		case R.id.ll_main_search_tab3:
			setTextColor(tv_main_search_tab3_text, tv_main_search_tab1_text,tv_main_search_tab2_text);
			// From date or count order this block sets price_up with icon searchlist_07. After that,
			// each click flips down to up (searchlist_07) and up to down (searchlist_09).
			if( (!Constants.search_code_price_down.equals(orderType))  && (!Constants.search_code_price_up.equals(orderType)) ){
				orderType = Constants.search_code_price_up;
				iv_main_search_tab3_pai.setBackgroundResource(R.drawable.searchlist_07);
			}else if(Constants.search_code_price_down.equals(orderType)){
				iv_main_search_tab3_pai.setBackgroundResource(R.drawable.searchlist_07);
				orderType = Constants.search_code_price_up;
			}else if(Constants.search_code_price_up.equals(orderType)){
				orderType = Constants.search_code_price_down;
				iv_main_search_tab3_pai.setBackgroundResource(R.drawable.searchlist_09);
			}
			break;
		default:
			break;
		}
		// Every click refreshes from page 1, even on the tab that is already active.
		onRefresh();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(300 == resultCode){
			setResult(300, data);
			finish();
		}else if(200 == resultCode){
			// A 200 result must carry data with both price extras. Those prices then apply to
			// every later search.
			startPrice = data.getStringExtra("start_price");
			endPrice = data.getStringExtra("end_price");
			onRefresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh() {
		loadType = Constants.refresh_or_first;
		page_no = 1;
		getSearchData(mContext,orderType,page_no,startPrice, endPrice,categoryId,searchType,false);
	}

	@Override
	public void onLoadMore() {
		loadType = Constants.load_more;
		// page_no is advanced before the request. A failed request therefore leaves it advanced,
		// and the retry reuses the page number it captured.
		page_no+=1;
		getSearchData(mContext,orderType,page_no,startPrice, endPrice,categoryId,searchType,false);
	}
	/**
	 * 按分类搜索店铺，结果以列表形式返回
	 */
	protected void getSearchData(final Context ctx, final String order,
			 final int page_no, final String startPrice, final String endPrice, final String category_id, final String search_type, boolean shwoProgressDialog) {
		
		// Only the first search from onCreate shows the overlay; refresh and load more rely on the
		// list's own indicators.
		if(shwoProgressDialog) {
			setLoadingShow(true, true, 0, null, null);
		}
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			
			@Override
			public void onTaskNumChanged(int taskNum) {
				
			}
			
			@Override
			public void execute() {
				// The page size of 14 must match the check in stopRefreshOrLoadMore. The keyword
				// comes from the field, not a parameter.
				String jsonStr = NetUtil.seach(
						mContext,
						keyword,// 搜索关键字
						order, // 排序
						14, page_no, // 每页条数
						startPrice,// 最小价格
						endPrice, // 最大价格
						category_id, search_type,
						SharedUtil.getUserId(ctx));
				
				final StoreListBackBean bean = ParserJson.store_list(jsonStr);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Stops both list indicators and clears the overlay whether or not the
						// search succeeded.
						onLoadFinish();
						setLoadingShow(false, false, 0, null, null);
						
						if (bean != null && bean.getQuery() != null
								&& bean.getQuery().getRunNumber() == 1) {
							if (loadType.equals(Constants.refresh_or_first)) {
								
								// On a refresh, stopRefreshOrLoadMore decides from the returned
								// size whether more can be loaded: 14 keeps load more, 9 removes
								// it. An empty result shows the no-data overlay and a toast.
								list.clear();
								if(bean.getStoreList() != null) {
									stopRefreshOrLoadMore(bean.getStoreList().size());
								}
								if (bean.getStoreList() != null && bean.getStoreList().size() > 0) {
									list.addAll(bean.getStoreList());
									adapter.notifyDataSetChanged();
								} else {
									setLoadingShow(true, false, 0, getResources().getString(R.string.no_data), null);
									Toast.makeText(mContext, Constants.data_null,1000).show();
								}
								
							} else {
								// Load-more responses only extend the list or toast that there is
								// no more, because the footer is adjusted only on refresh
								// responses.
								if(bean.getStoreList() != null && bean.getStoreList().size() > 0){
									list.addAll(bean.getStoreList());
									adapter.notifyDataSetChanged();
								} else {
									Toast.makeText(mContext, Constants.no_more,1000).show();
								}
							}
						} else {
							// The retry button repeats the request with the arguments captured in
							// this call, not with the current field values.
							setLoadingShow(true, false, 0, Constants.connect_error, new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									getSearchData(ctx,order,
											 page_no, startPrice, endPrice, category_id, search_type,false);
								}
							});
						}
					
					}
				});
			}
		});
	}

	/**
	 * Also stamps the current time as the list's last refresh time.
	 */
	private void onLoadFinish() {
		xlv_main_search_list.stopRefresh();
		xlv_main_search_list.stopLoadMore();
		xlv_main_search_list.setRefreshTime(MyDate.dateToStrLong(new Date(System.currentTimeMillis())));
	}

	// 返回条数等于每页条数时才允许加载更多
	protected void stopRefreshOrLoadMore(int size) {
		// Compared with the page size of 14 sent in getSearchData.
		if(size == 14) {
			xlv_main_search_list.addLoadMore();
		} else {
			xlv_main_search_list.removeLoadMore();
		}
	}

	/**
	 * Both PopupWindowInter callbacks do nothing here.
	 */
	@Override
	public void onItemClickListner(View view, int postion) {
	}

	@Override
	public void onItemClickListner(int requestCode, View view, int postion) {
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		Intent intent = new Intent(mContext, StoreActivity2.class);
		// Positions are one ahead of list indices, so tapping position 1 opens the store at list
		// index 0.
		intent.putExtra("storeId", list.get(position-1).getStore_id());
		// StoreActivity2 returns 300 with data when its own child returns one, and
		// onActivityResult passes that on.
		startActivityForResult(intent, 200);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen's resume and pause to Umeng analytics.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

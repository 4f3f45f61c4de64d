/*
 * Shows one store's home page. onCreate registers the activity with the application's pay-online
 * service list and reads the store id. It then fetches store info in a background task, and on the
 * UI thread sets the favorite toggle, the ad banner, and one ItemStoreFragment tab per category,
 * with an "全部" tab in front. Tab changes and the list's refresh and load-more callbacks share page
 * and index, which setPage uses to ask the selected fragment for a page filtered by that tab's
 * category id. Favoriting and unfavoriting run as background tasks guarded by isCollecting.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.MyApplication;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.fragment.ItemStoreFragment;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.MyDialogInterface;
import com.garrovia.sdmail.inter.PayOnLineInter;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.model.StoreCategoryBack;
import com.garrovia.sdmail.model.StoreCategoryBean;
import com.garrovia.sdmail.util.MyDialogUtil;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.garrovia.sdmail.view.xlv.XListView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺首页
 */
public class StoreActivity2 extends BaseFragmentActivity implements PayOnLineInter,XListView.IXListViewListener {
	
	/**
	 * Tab titles, one per categoryList entry, filled in setData; their count is also the pager's
	 * page count.
	 */
	private String[] TITLE;
	
	private TabPageIndicator indicator;
	/**
	 * Kept in the same order as categoryList and TITLE, so one tab position indexes all three.
	 */
	private List<ItemStoreFragment> fragmentList = new ArrayList<ItemStoreFragment>();
	private List<StoreCategoryBean> categoryList;
	/**
	 * Page last requested for the selected tab: reset to 1 on refresh and incremented on load
	 * more.
	 */
	private int page=1;
	/**
	 * Selected tab position, set in onPageSelected; it stays 0, the "全部" tab, until the user
	 * changes tabs.
	 */
	private int index;
	/**
	 * Starts true and can only be cleared through setFirstGetData; nothing here sets it back to
	 * true.
	 */
	private boolean isFirstGetData = true;
	
	private ImageView iv;
	/**
	 * Whether the store is favorited now, which decides which request collectOrCancelCollect
	 * sends.
	 */
	private boolean collect;
	private boolean isCollecting;//用户正在收藏或取消收藏
	private String storeId;

	private TextView tv_nodata;
	
	
	public boolean getFirstGetData() {
		return isFirstGetData;
	}



	public void setFirstGetData() {
		this.isFirstGetData = false;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_store_pager);
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().payOnLineService.addToList(this);
		// Every request in this activity sends this id.
		storeId = getIntent().getStringExtra("storeId");
		initView();
		getCategoryData();
	}
	
	public String getStoreId(){
		return storeId;
	}
	
	private void getCategoryData() {
		// The overlay stays up until the response is handled on the UI thread.
		setLoadingShow(true, true, 0, null, null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			
			@Override
			public void onTaskNumChanged(int arg0) {
				
			}
			
			@Override
			public void execute() {
				// The network call and the parsing run inside the task, and every view change is
				// posted back with runOnUiThread.
				String json = NetUtil.getStoreIndexInfo(mContext,
						SharedUtil.getUserId(mContext), storeId);
				final StoreCategoryBack back = ParserJson.storeCategory(json);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						setLoadingShow(false, true, 0, null, null);
						// A runNumber of 1 means success. Any other value shows the server's
						// reason and closes the page when the dialog is dismissed. A null result
						// or query only hides the loading overlay.
						if(back != null && back.getQuery() != null && back.getQuery().getRunNumber() == 1) {
							collect = back.getStoreMap().isStoreIsFavorite();
							setTopRightTextView(collect ? "取消收藏" : "收藏", new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									collectOrCancelCollect();
								}
							});
							if(!ToolsUtil.isEmpty(back.getStoreAd())) {
								setImageView(back.getStoreAd());
							}
							if(back.getCategoryList() != null && back.getCategoryList().size()>0) {
								categoryList = back.getCategoryList();
								// Inserts an "all" tab with an empty category id at position 0. If
								// the server returns 3 categories, the pager gets 4 tabs and TITLE
								// has length 4.
								StoreCategoryBean bean = new StoreCategoryBean();
								bean.setCategory_id("");
								bean.setCategoryName("全部");
								categoryList.add(0, bean);
								setData();
								setTabPageIndicator();
							}
							// The no-data text appears only when the store has neither an ad image
							// nor any categories.
							if(ToolsUtil.isEmpty(back.getStoreAd())&&(back.getCategoryList() == null || back.getCategoryList().size() == 0)){
								tv_nodata.setVisibility(View.VISIBLE);
							}
						} else if(back != null && back.getQuery() != null && back.getQuery().getRunNumber() != 1) {
							MyDialogUtil.alertDialogSingleButton(mContext, back.getQuery().getReson(), new MyDialogInterface() {
								
								@Override
								public void dialogCallBack() {
									finish();
								}
							});
						}
					}
				});
			}
		});
	}
	
	private void setData() {
		TITLE = new String[categoryList.size()];
		for(int i = 0; i<categoryList.size();i++){
			TITLE[i] = categoryList.get(i).getCategoryName();
			fragmentList.add(new ItemStoreFragment());
		}
	}
	
	private void setImageView(String pic) {
		iv = getView(R.id.iv);
		iv.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams params = iv.getLayoutParams();
		params.width = ToolsUtil.getDisplayWidth(mContext);
		// Integer division runs before the multiply, so a 1080-pixel width gives 1080/7 = 154,
		// then 154*3 = 462.
		params.height = ToolsUtil.getDisplayWidth(mContext)/7*3;
		iv.setLayoutParams(params);
		if(pic != null && !"".equals(pic)) {
			loadImg(pic, iv, 600.0F);
		} else {
			iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.defalt_store1));
		}
	}
	
	public int getPage(){
		return page;
	}
	
	public int getCurrentIndex(){
		return index;
	}

	

	/**
	 * 实例化控件
	 */
	private void initView() {
		setTitle("店铺首页");
		tv_nodata=getView(R.id.tv_nodata);
		setLeftTextView("返回", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void setTabPageIndicator() {
		// Must run after setData, because the adapter reads TITLE and fragmentList directly.
		ViewPager pager = findViewById(R.id.pager);
		pager.setAdapter(new TabPageIndicatorAdapter(getSupportFragmentManager()));
		indicator = findViewById(R.id.indicator);
		indicator.setVisibility(View.VISIBLE);
		indicator.setViewPager(pager);
		// The indicator takes over the pager's page-change events, so the listener is set on the
		// indicator. index is updated before onRefresh, so the newly selected tab loads page 1.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				index = position;
				onRefresh();
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
	}
	
	/**
	 * Returns the fragments built in setData rather than making new ones. Positions range from 0
	 * to TITLE.length-1, so the modulo leaves them unchanged.
	 */
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		
	    public TabPageIndicatorAdapter(FragmentManager fm) {
	        super(fm);
	    }

	    @Override
	    public Fragment getItem(int position) {
	    	return fragmentList.get(position);
	    }

	    @Override
	    public CharSequence getPageTitle(int position) {
	    	return TITLE[position % TITLE.length];
	    }

	    @Override
	    public int getCount() {
	        return TITLE.length;
	    }
	}
	
	@Override
	public void onRefresh() {
		setPage(true);
	}
	
	@Override
	public void onLoadMore() {
		setPage(false);
	}
	
	/**
	 * If the user loads more twice, page goes 1 → 2 → 3, and a refresh or tab change resets it to
	 * 1. The selected fragment gets its position, the page, and its category id.
	 */
	private void setPage(Boolean refresh){
		if(refresh){
			page = 1;
		}else{
			page = page+1;
		}
		fragmentList.get(index).getDataFromNet(index,page,getParam());
	}
	
	/**
	 * Returns the empty string for the "全部" tab at index 0.
	 */
	public String getParam(){
		return categoryList.get(index).getCategory_id();
	}
	
	/**
	 * A null user id or an empty user name counts as logged out. The method then opens the login
	 * screen and returns false, so no favorite request is sent.
	 */
	private boolean checkUser() {
		if(SharedUtil.getUserId(mContext) == null  || "".equals(SharedUtil.getUserName(mContext))) {
			startActivity(new Intent(mContext, LoginActivity.class));
			return false;
		} else {
			return true;
		}
	}
	
	
	/**
	 * 收藏或取消收藏店铺
	 */
	private void collectOrCancelCollect(){
		if(checkUser()) {
			if(collect) {
				collectcancel();
			} else {
				collect();
			}
		}
	}
	
	/**
	 * 收藏店铺
	 */
	private void collect(){
		// isCollecting blocks a second request while one is running. It is cleared at the end of
		// execute, after the UI update has been posted but possibly before it runs.
		if(!isCollecting){
			isCollecting = true;
			
			TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
				
				@Override
				public void onTaskNumChanged(int taskNum) {
				}
				
				@Override
				public void execute() {
					String json = NetUtil.favStore(mContext, storeId, SharedUtil.getUserId(mContext));
					final QueryBean bean = ParserJson.query(json);
					
					// On success the UI thread flips collect and the button text. On failure it
					// shows the server's reason when a query is present, and a generic message
					// otherwise.
					if(bean != null && bean.getQuery() != null && bean.getQuery().getRunNumber() == 1) {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								collect = true;
								tv_top_right.setText("取消收藏");
								Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if(bean != null && bean.getQuery() != null && 1 != bean.getQuery().getRunNumber()) {
									Toast.makeText(mContext, bean.getQuery().getReson(), Toast.LENGTH_SHORT).show();
									return;
								} else {
									Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
									return;
								}
							}
						});
					}
					isCollecting = false;
				}
			});
		}
	}
	/**
	 * 取消收藏店铺
	 */
	private void collectcancel() {
		if(!isCollecting) {
			isCollecting = true;
			
			TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
				
				@Override
				public void onTaskNumChanged(int taskNum) {
					
				}
				
				@Override
				public void execute() {
					// Sends "store" as the fourth argument, alongside the user id and store id.
					String json = NetUtil.cancelfavoriteproduct(mContext, SharedUtil.getUserId(mContext), storeId, "store");
					final QueryBean bean = ParserJson.query(json);
					
					if(bean != null && bean.getQuery() != null && bean.getQuery().getRunNumber() == 1) {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								collect = false;
								tv_top_right.setText("收藏");
								Toast.makeText(mContext, "取消收藏成功", Toast.LENGTH_SHORT).show();
							}
						});
					} else if(bean != null && bean.getQuery() != null && 1 != bean.getQuery().getRunNumber()) {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(mContext, bean.getQuery().getReson(), Toast.LENGTH_SHORT).show();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(mContext, "取消收藏失败", Toast.LENGTH_SHORT).show();
							}
						});
					}
					isCollecting = false;
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result of 300 with data is handed to this activity's caller before it closes, which
		// passes it further back.
		if(data != null && 300 == resultCode) {
			setResult(300, data);
			finish();
		}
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

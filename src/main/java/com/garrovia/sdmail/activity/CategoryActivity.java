/*
 * Shows a two-pane category browser: the left list holds top-level categories and the right list
 * holds the subcategories of the one tapped. The category field drives everything. initData
 * requests the category list for it, filling the left adapter while it is still empty and the
 * right adapter afterwards, and setLoadingShow uses it to choose which pane's progress panel to
 * show. Tapping a subcategory opens a product list for it. A result of 300 with data from that
 * screen is passed straight back to this screen's caller.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.LeftViewAdapter;
import com.garrovia.sdmail.adapter.RightListAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.CategoryBack;
import com.garrovia.sdmail.model.CategoryBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.view.AnimationSildingLayout;
import com.umeng.analytics.MobclickAgent;

/** 
 * 分类界面
 */
public class CategoryActivity extends BaseActivityWithTopView{
	private ListView leftList;
	private ListView rightList;
	private LeftViewAdapter leftAdapter;
	private RightListAdapter rightAdapter;
	private String category="";//id，为空时加载一级分类
	private AnimationSildingLayout layout;
	private View layout_left,layout_right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.category_layout2);
		super.onCreate(savedInstanceState);
		setTitle("分类界面");
		setLeftTextView("返回", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		leftList = findViewById(R.id.list);
		rightList = findViewById(R.id.list1);
		layout_left = findViewById(R.id.layout_left);
		layout_right = findViewById(R.id.layout_right);
		layout = findViewById(R.id.main_slayout);
		// The sliding layout must be given both lists before startSildingInAnimation is called
		// from a left-row tap.
		layout.initLayout(leftList,rightList);
		layout.setOnSildingFinishListener(new AnimationSildingLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
			}
		});
		leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view ,int position, long id) {
				CategoryBean categoryBean = (CategoryBean) leftList.getItemAtPosition(position);
				// category now holds the tapped row's id. Unless that id is empty, this load and
				// every later one fill the right list and use the right pane's progress panel.
				category = categoryBean.getId();
				leftAdapter.setSelectedPosition(position);
    			// Invalidating redraws the rows so that the highlight follows setSelectedPosition.
    			leftAdapter.notifyDataSetInvalidated();
    			rightList.setDivider(null);
				initData();
				layout.startSildingInAnimation(position);
			}
		});
	
		rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view ,int position, long id) {
				CategoryBean categoryBean = (CategoryBean) rightList.getItemAtPosition(position);
				Intent intent = new Intent(mContext,ProductCategaryListActivity.class);
				intent.putExtra("categrayId", categoryBean.getId());
				intent.putExtra("searchType", "product");
				intent.putExtra("title", categoryBean.getName());
				// Request code 200 is used, but onActivityResult checks only the result code and
				// the data.
				mContext.startActivityForResult(intent, 200);
			}
		});
		initData();

	}
	
	
	
	private void initData(){
		setLoadingShow(true,true,0,null,null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			
			@Override
			public void onTaskNumChanged(int waitNum) {

			}
			
			@Override
			public void execute() {
				String json = NetUtil.categoryList(mContext,category, SharedUtil.getUserId(mContext));
				final CategoryBack backErp = ParserJson.category(json);
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						setLoadingShow(false, false, 0, null, null);
						// A missing reply, a missing query block or a RunNumber other than 1 shows
						// the connection error, and tapping it queues the same request again.
						if(backErp==null||backErp.getQuery()==null||backErp.getQuery().getRunNumber()!=1){
							setLoadingShow(true, false, 0, Constants.connect_error, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									initData();
								}
							});
						}else{
							if(backErp.getProduct_class()!=null && backErp.getProduct_class().size()>0){
								// An empty category means this reply is the top level, so it goes
								// to the left list.
								if("".equals(category)){
									leftAdapter = new LeftViewAdapter(CategoryActivity.this,backErp.getProduct_class());
									leftList.setAdapter(leftAdapter);
								}else{
									rightAdapter = new RightListAdapter(CategoryActivity.this,backErp.getProduct_class());
									rightList.setAdapter(rightAdapter);
								}
							}else{
								// An empty or missing list shows the no-data message with no retry
								// handler.
								setLoadingShow(true, false, 0, Constants.data_null, null);
							}
						}	
					}
				});
				
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded after the base handler runs, so the caller receives the same 300
		// and data.
		if(data!=null && 300==resultCode){
			setResult(300,data);
			finish();
		}
	}
	
	@Override
	public void setLoadingShow(boolean isLoadingShow,boolean showProgress,int progressImg,String text,View.OnClickListener onClickListener,boolean ...showTopView){
		View view = null;
		// Before any left tap the spinner and errors appear in the left pane; after one they
		// appear in the right pane, where the data will land.
		if("".equals(category)){
			view = layout_left.findViewById(R.id.progress_layout);
		}else{
			view = layout_right.findViewById(R.id.progress_layout);
		}
		loadingShow(isLoadingShow, showProgress, progressImg, text, onClickListener, view, showTopView);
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

/*
 * Loads the top-level categories and shows their names in a cascading menu fragment. initData
 * queues a background request. Back on the UI thread, it either shows a connection error that can
 * be tapped to retry, or turns each category into a MenuItem and calls showFragmentMenu. Only the
 * names are carried into the menu, so a selection can report just the item's text, which the
 * listener shows as a toast.
 */
package com.garrovia.sdmail.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.fragment.CascadingMenuFragment;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.CascadingMenuViewOnSelectListener;
import com.garrovia.sdmail.model.CategoryBack;
import com.garrovia.sdmail.model.CategoryBean;
import com.garrovia.sdmail.model.MenuItem;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/** 
 * 分类
 */
public class CategoryActivityNoUsed extends BaseFragmentActivity {
	
	/**
	 * Filled only by a successful load; a failed load adds nothing, so a retry starts from the
	 * same empty list.
	 */
	private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
	private CascadingMenuFragment cascadingMenuFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.category_layout);
		super.onCreate(savedInstanceState);
		
		tv_top_title.setText("分类");
		setLeftTextView("返回", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// InitData only queues a task; the menu is shown once the categories have arrived.
		initData();
	}
	
	private void initData() {
		setLoadingShow(true, true, 0, null, null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int waitNum) {
			}

			@Override
			public void execute() {
				// An empty category argument requests the top level.
				String json = NetUtil.categoryList(mContext, "",SharedUtil.getUserId(mContext));
				final CategoryBack backErp = ParserJson.category(json);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setLoadingShow(false, false, 0, null, null);
						// Parse errors and a RunNumber other than 1 show the connection error, and
						// tapping it retries.
						if(backErp==null||backErp.getQuery()==null||backErp.getQuery().getRunNumber()!=1){
							setLoadingShow(true, false, 0, Constants.connect_error, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									initData();
								}
							});
						}else if(backErp.getProduct_class()!=null){
							for (CategoryBean bean : backErp.getProduct_class()) {
								menuItems.add(new MenuItem(bean.getName()));
							}
							showFragmentMenu();
						}
					}
				});
				
			}
		});
	}
	
	
	/**
	 * 显示级联菜单
	 */
	private void showFragmentMenu() {
		// The fragment replaces whatever is in R.id.liner. The pop-in and pop-out animations are
		// set before replace so that they apply to it.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in,
				R.anim.short_menu_pop_out);
		cascadingMenuFragment = CascadingMenuFragment.getInstance();
		cascadingMenuFragment.setMenuItems(menuItems);
		cascadingMenuFragment
				.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
		fragmentTransaction.replace(R.id.liner, cascadingMenuFragment);
		fragmentTransaction.commit();

	}


	class NMCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {
		@Override
		public void getValue(MenuItem menuItem) {
			// The fragment reference is dropped on each selection, but the menu itself is not
			// removed here.
			cascadingMenuFragment = null;
			Toast.makeText(getApplicationContext(), "" + menuItem.toString(), 1000).show();
		}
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

/*
 * Builds the store home screen: a top bar, four shortcut entries, an auto-advancing banner pager,
 * two fixed floors and a list of generated floors, filled from four network calls. onCreateView
 * inflates the layout once and caches it in rootView, then initView, initOption, setViewPager and
 * setScroller wire the views before initData queues getNetData on a background data task.
 * getNetData fetches and parses each response in turn and posts each result to the UI thread,
 * where the dealResult overloads and dealResult2 fill the views and record floor-one category ids
 * for onClick. A pull-to-refresh clears the appended state through removeViewContanerAndData and
 * reloads, while a Handler runnable started in onStart and removed in onStop advances the banner.
 */
package com.garrovia.sdmail.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.CategoryActivity;
import com.garrovia.sdmail.activity.GroupBuyActivity;
import com.garrovia.sdmail.activity.HighQualityStoreActivity;
import com.garrovia.sdmail.activity.MsgBoxActivity;
import com.garrovia.sdmail.activity.ProductCategaryListActivity;
import com.garrovia.sdmail.activity.ProductInfoActivity;
import com.garrovia.sdmail.activity.PromotionActivity;
import com.garrovia.sdmail.activity.SearchAutoActivity;
import com.garrovia.sdmail.activity.StoreActivity2;
import com.garrovia.sdmail.adapter.LoadingAdapter;
import com.garrovia.sdmail.cache.ImageManager;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.AdBean;
import com.garrovia.sdmail.model.Adv;
import com.garrovia.sdmail.model.FloorOneResultBean;
import com.garrovia.sdmail.model.FloorOneTitleBean;
import com.garrovia.sdmail.model.FloorOneTitleListBean;
import com.garrovia.sdmail.util.BitmapHelp;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.DensityUtil;
import com.garrovia.sdmail.util.MD5Util;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.garrovia.sdmail.view.FixedSpeedScroller;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Static, so one flag is shared by every instance of this fragment. The refresh runnable reads
	 * it on each tick: when it is false that tick does not advance the banner and the next check
	 * comes 1500 ms later instead of 2500. Every tick sets it back to true, so one false value
	 * skips one advance.
	 */
	public   static boolean boolPageNotChange=true;
	private Button bt_top_title, bt_top_left, bt_top_right;
	private ImageView iv_red_point, iv_index1, iv_index2, iv_index3, iv_index4;
	private TextView tv_index1, tv_index2, tv_index3, tv_index4,
			tv_title_floor_one, tv_title_floor_two, tv1_ls_price, tv2_ls_price,
			tv3_ls_price, tv1_sc_price, tv2_sc_price, tv3_sc_price,
			tv1_floor_one_for_first, tv1_floor_one_for_second,
			tv1_floor_one_for_third, tv2_floor_one_for_first,
			tv2_floor_one_for_second, tv2_floor_one_for_third;
	private LinearLayout ll_index1, ll_index2, ll_index3, ll_index4,
			ll_floor_one_more, ll_floor_two_more, ll_viewpager_group,
			ll_viewpager, ll_item_container, ll_all_floor_container;
	private RelativeLayout rl_right_btn, rl1_floor_one, rl2_floor_one,
			rl3_floor_one, rl1_floor_two, rl2_floor_two, rl3_floor_two;
	private ImageView iv1_floor_one, iv2_floor_one, iv3_floor_one,
			iv1_floor_two, iv2_floor_two, iv3_floor_two;
	private ViewPager mViewPager;
	private LinearLayout indexGroup;
	private FixedSpeedScroller mScroller;
	private ArrayList<ImageView> imageList;
	private ArrayList<ImageView> indexList;
	private View rootView;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private BitmapUtils bitmapUitls;
	/**
	 * titleIdFloorOne is the sid of the first item from the floor-one title request and is sent as
	 * the category id by the floor-one "more" entry; it is null until that response arrives.
	 */
	private String titleIdFloorOne, titleIdFloorTwo;
	/**
	 * One entry per floor-one ad in slot order, filled by setSDVLinkUrl, with an empty string
	 * where a link has no "pc_" part. The rl1/rl2/rl3 floor-one clicks read index 0, 1 and 2 and
	 * check the size first, so a tap before the data arrives does nothing.
	 */
	private List<String> floorOneForCategorys = new ArrayList<String>();
	/**
	 * Read by index by the three floor-two tiles, which check the size and skip empty ids; cleared
	 * with the other lists on refresh.
	 */
	private List<String> floorTwoForProductIds = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmapUitls = new BitmapUtils(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view tree is built only once and kept in rootView, so when the framework asks for
		// the view again the loaded banners and floors are reused and no new requests run.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.index_layout, null);
			initView();
			initOption();
			setViewPager();
			setScroller();
			// Offline, only a toast is shown and nothing is loaded until the user pulls to
			// refresh.
			if (ToolsUtil.isNetworkConnected(getActivity())) {
				initData(true);

			} else {
				Toast.makeText(getActivity(), "网络不可用，请稍后重试", 1000).show();
			}
		}
		// A reused rootView can still be attached to the container it was added to before; Android
		// throws if a view that already has a parent is added again, so it is detached here first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	private void initView() {
		mPullRefreshScrollView = getView(rootView, R.id.pull_refresh_scrollview);
		// Before reloading, the refresh listener clears everything, because the loaders append to
		// lists and containers; without the clear, banners, dots, ids and floors would be
		// duplicated.
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						if (ToolsUtil.isNetworkConnected(getActivity())) {
							removeViewContanerAndData();						
							initData(false);
						} else {
							Toast.makeText(getActivity(), "网络不可用，请稍后重试", 1000)
									.show();
						}
					}
				});
		iv_index1 = getView(rootView, R.id.iv_index1);
		iv_index2 = getView(rootView, R.id.iv_index2);
		iv_index3 = getView(rootView, R.id.iv_index3);
		iv_index4 = getView(rootView, R.id.iv_index4);
		tv_index1 = getView(rootView, R.id.tv_index1);
		tv_index2 = getView(rootView, R.id.tv_index2);
		tv_index3 = getView(rootView, R.id.tv_index3);
		tv_index4 = getView(rootView, R.id.tv_index4);
		ll_index1 = getView(rootView, R.id.ll_index1);
		ll_index2 = getView(rootView, R.id.ll_index2);
		ll_index3 = getView(rootView, R.id.ll_index3);
		ll_index4 = getView(rootView, R.id.ll_index4);
		bt_top_title = getView(rootView, R.id.bt_top_title);
		bt_top_left = getView(rootView, R.id.bt_top_left);
		bt_top_right = getView(rootView, R.id.bt_top_right);
		iv_red_point = getView(rootView, R.id.iv_red_point);
		tv_title_floor_one = getView(rootView, R.id.tv_title_floor_one);
		iv1_floor_one = getView(rootView, R.id.iv1_floor_one);
		iv2_floor_one = getView(rootView, R.id.iv2_floor_one);
		iv3_floor_one = getView(rootView, R.id.iv3_floor_one);
		iv1_floor_two = getView(rootView, R.id.iv1_floor_two);
		iv2_floor_two = getView(rootView, R.id.iv2_floor_two);
		iv3_floor_two = getView(rootView, R.id.iv3_floor_two);
		tv1_ls_price = getView(rootView, R.id.tv1_ls_price);
		tv2_ls_price = getView(rootView, R.id.tv2_ls_price);
		tv3_ls_price = getView(rootView, R.id.tv3_ls_price);
		tv1_sc_price = getView(rootView, R.id.tv1_sc_price);
		tv2_sc_price = getView(rootView, R.id.tv2_sc_price);
		tv3_sc_price = getView(rootView, R.id.tv3_sc_price);
		rl1_floor_one = getView(rootView, R.id.rl1_floor_one);
		rl2_floor_one = getView(rootView, R.id.rl2_floor_one);
		rl3_floor_one = getView(rootView, R.id.rl3_floor_one);
		rl1_floor_two = getView(rootView, R.id.rl1_floor_two);
		rl2_floor_two = getView(rootView, R.id.rl2_floor_two);
		rl3_floor_two = getView(rootView, R.id.rl3_floor_two);
		rl1_floor_one.setOnClickListener(this);
		rl2_floor_one.setOnClickListener(this);
		rl3_floor_one.setOnClickListener(this);
		rl1_floor_two.setOnClickListener(this);
		rl2_floor_two.setOnClickListener(this);
		rl3_floor_two.setOnClickListener(this);
		tv1_floor_one_for_first = getView(rootView, R.id.tv1_floor_one_for_first);
		tv2_floor_one_for_first = getView(rootView, R.id.tv2_floor_one_for_first);
		tv1_floor_one_for_second = getView(rootView, R.id.tv1_floor_one_for_second);
		tv2_floor_one_for_second = getView(rootView, R.id.tv2_floor_one_for_second);
		tv1_floor_one_for_third = getView(rootView, R.id.tv1_floor_one_for_third);
		tv2_floor_one_for_third = getView(rootView, R.id.tv2_floor_one_for_third);
		rl_right_btn = getView(rootView, R.id.rl_right_btn);
		// Only the right-button container is shown here; the three top buttons get their
		// visibility in initOption.
		rl_right_btn.setVisibility(View.VISIBLE);
		tv_title_floor_two = getView(rootView, R.id.tv_title_floor_two);
		ll_floor_one_more = getView(rootView, R.id.ll_floor_one_more);
		ll_floor_two_more = getView(rootView, R.id.ll_floor_two_more);
		ll_floor_one_more.setOnClickListener(this);
		ll_floor_two_more.setOnClickListener(this);
		bt_top_left.setOnClickListener(this);
		bt_top_right.setOnClickListener(this);
		bt_top_title.setOnClickListener(this);
		ll_index1.setOnClickListener(this);
		ll_index2.setOnClickListener(this);
		ll_index3.setOnClickListener(this);
		ll_index4.setOnClickListener(this);
		rl2_floor_two.setOnClickListener(this);
		ll_all_floor_container = getView(rootView, R.id.ll_all_floor_container);

	}
	/**
	 * Resets everything the loaders append to: banner images (and the pager's pages built from
	 * them), indicator dots, floor-one category ids, floor-two product ids and the generated floor
	 * views. indexGroup is set in setViewPager, which runs in onCreateView before a refresh can be
	 * triggered.
	 */
	private void removeViewContanerAndData(){
		if(imageList!=null){
			imageList.clear();
		}
		// Drops the adapter so the pager stops showing pages from the previous load; showAdv
		// installs a new LoadingAdapter once at least one ad arrives.
		mViewPager.setAdapter(null);
		if(indexList!=null){
			indexList.clear();
		}
		//清数据
		floorOneForCategorys.clear();
		floorTwoForProductIds.clear();
		
		//清布局
		if(ll_all_floor_container.getChildCount()>0){
			ll_all_floor_container.removeAllViews();
		}
		if(indexGroup.getChildCount()>0){
			indexGroup.removeAllViews();
		}
	}

	private void initOption() {

		// setImage reads layout params of views found by initView, so initView must run first. The
		// two lists are created here, before any loader can append to them.
		setImage();
		imageList = new ArrayList<ImageView>();
		indexList = new ArrayList<ImageView>();
		bt_top_title.setVisibility(View.VISIBLE);
		bt_top_left.setVisibility(View.VISIBLE);
		bt_top_right.setVisibility(View.VISIBLE);
		iv_red_point.setVisibility(View.GONE);

	}

	private void setImage() {
		// Every size is a fraction of the screen width. For a 1080 px screen: the first floor-one
		// image is 270 wide by 216 high, the other two are 180 square, and the floor-two images
		// are 216 square.
		int displayWdith = ToolsUtil.getDisplayWidth(getActivity());
		int wdith_4 = displayWdith / 4, wdith_5 = displayWdith / 5, wdith_6 = displayWdith / 6;
		ViewGroup.LayoutParams iv1_params = iv1_floor_one.getLayoutParams();
		iv1_params.width = wdith_4;
		iv1_params.height = wdith_5;
		iv1_floor_one.setLayoutParams(iv1_params);

		setImageViewSize(wdith_6, iv2_floor_one, iv3_floor_one);

		setImageViewSize(wdith_5, iv1_floor_two, iv2_floor_two, iv3_floor_two);

		// The four shortcut icons share the width left after a 50 dp allowance, split five ways;
		// at a density of 3, 50 dp is 150 px, so (1080 - 150) / 5 = 186 px square.
		int ivSize3=(ToolsUtil.getDisplayWidth(getActivity())-DensityUtil.dip2px(getActivity(), 50.0F))/5;
		setImageViewSize(ivSize3, iv_index1,iv_index2,iv_index3,iv_index4);

	}
	/**
	 * Makes each given view a square of side size by editing its existing layout params, which the
	 * views get from the inflated layout. With no views passed the loop does nothing.
	 */
	private void setImageViewSize(int size,ImageView... iv_index)
	{
		for(ImageView imageView:iv_index)
		{
			ViewGroup.LayoutParams para = imageView.getLayoutParams();
			para.height = size;
			para.width = size;
			imageView.setLayoutParams(para);
		}
	}

	@Override
	public void onClick(View v) {
		// Most destinations start with request code 200; hot sales and the category lists use
		// named codes from Constants, and the floor-two tiles use 301 to 303 by slot.
		switch (v.getId()) {
		case R.id.ll_index1: {
			startActivityForResult(new Intent(getActivity(),
					GroupBuyActivity.class), 200);
		}
			break;
		case R.id.ll_index2: {
			startActivityForResult(new Intent(getActivity(),
					HighQualityStoreActivity.class),
					200);
		}
			break;
		case R.id.ll_index3: {
			Intent intentSale = new Intent(getActivity(),
					ProductCategaryListActivity.class);
			intentSale.putExtra("from", "hotSale");
			intentSale.putExtra("searchType", "product");
			intentSale.putExtra("title", "热销专区");
			startActivityForResult(intentSale,
					Constants.requestCodeForHotSales);
		}

			break;
		case R.id.ll_index4: {
			startActivityForResult(new Intent(getActivity(),
					PromotionActivity.class), 200);
		}
			break;
		case R.id.ll_floor_one_more: {
			Intent intentFloorOne = new Intent(getActivity(),
					ProductCategaryListActivity.class);
			// titleIdFloorOne is filled by the floor-one title response; a tap before it arrives
			// sends a null category id.
			intentFloorOne.putExtra(Constants.categrayId, titleIdFloorOne);
			intentFloorOne.putExtra("searchType", "product");
			intentFloorOne.putExtra("title", tv_title_floor_one.getText()
					.toString());
			startActivityForResult(intentFloorOne,
					Constants.requestCodeForProductTypeFromIndex);
		}
			break;

		// The three floor-one tiles open the category list for the id recorded for their slot. The
		// size check covers loads with fewer than three ads, and an empty id, from a link without
		// "pc_", makes the tap do nothing.
		case R.id.rl1_floor_one:
			if (floorOneForCategorys.size() > 0
					&& !ToolsUtil.isEmpty(floorOneForCategorys.get(0))) {
				Intent intentFloorOne = new Intent(getActivity(),
						ProductCategaryListActivity.class);
				intentFloorOne.putExtra(Constants.categrayId, floorOneForCategorys.get(0));
				intentFloorOne.putExtra("searchType", "product");
				intentFloorOne.putExtra("title", tv_title_floor_one.getText()
						.toString());
				startActivityForResult(intentFloorOne,
						Constants.requestCodeForProductTypeFromIndex);
			}
			break;
		case R.id.rl2_floor_one:
			if (floorOneForCategorys.size() > 1
					&& !ToolsUtil.isEmpty(floorOneForCategorys.get(1))) {
				Intent intentFloorOne = new Intent(getActivity(),
						ProductCategaryListActivity.class);
				intentFloorOne.putExtra(Constants.categrayId, floorOneForCategorys.get(1));
				intentFloorOne.putExtra("searchType", "product");
				intentFloorOne.putExtra("title", tv_title_floor_one.getText()
						.toString());
				startActivityForResult(intentFloorOne,
						Constants.requestCodeForProductTypeFromIndex);
			}
			break;
		case R.id.rl3_floor_one:
			if (floorOneForCategorys.size() > 2
					&& !ToolsUtil.isEmpty(floorOneForCategorys.get(2))) {
				Intent intentFloorOne = new Intent(getActivity(),
						ProductCategaryListActivity.class);
				intentFloorOne.putExtra(Constants.categrayId, floorOneForCategorys.get(2));
				intentFloorOne.putExtra("searchType", "product");
				intentFloorOne.putExtra("title", tv_title_floor_one.getText()
						.toString());
				startActivityForResult(intentFloorOne,
						Constants.requestCodeForProductTypeFromIndex);
			}
			break;

		case R.id.ll_floor_two_more: {
			Intent intentFloorTwo = new Intent(getActivity(),
					ProductCategaryListActivity.class);
			intentFloorTwo.putExtra(Constants.categrayId, titleIdFloorTwo);
			intentFloorTwo.putExtra("searchType", "product");
			intentFloorTwo.putExtra("title",ToolsUtil.nullToString(tv_title_floor_two.getText()
			 						.toString()));
			startActivityForResult(intentFloorTwo,
					Constants.requestCodeForProductTypeFromIndex);
			break;
		}
		// Floor-two tiles open product details, but only when an id is stored at their index and
		// it is not empty.
		case R.id.rl1_floor_two: {
			if (floorTwoForProductIds.size() > 0
					&& !ToolsUtil.isEmpty(floorTwoForProductIds.get(0))) {
				Intent intentOne = new Intent(getActivity(),
						ProductInfoActivity.class);
				intentOne.putExtra("productId", floorTwoForProductIds.get(0));
				startActivityForResult(intentOne, 301);
			}
		}
			break;
		case R.id.rl2_floor_two:
			if (floorTwoForProductIds.size() > 1
					&& !ToolsUtil.isEmpty(floorTwoForProductIds.get(1))) {
				Intent intentTwo = new Intent(getActivity(),
						ProductInfoActivity.class);
				intentTwo.putExtra("productId", floorTwoForProductIds.get(1));
				startActivityForResult(intentTwo, 302);
			}
			break;

		case R.id.rl3_floor_two:
			if (floorTwoForProductIds.size() > 2
					&& !ToolsUtil.isEmpty(floorTwoForProductIds.get(2))) {
				Intent intentThree = new Intent(getActivity(),
						ProductInfoActivity.class);
				intentThree.putExtra("productId", floorTwoForProductIds.get(2));
				startActivityForResult(intentThree, 303);
			}
			break;

		case R.id.bt_top_left:
			startActivityForResult(new Intent(getActivity(),
					CategoryActivity.class), 200);
			break;

		case R.id.bt_top_right:
			startActivityForResult(new Intent(getActivity(),
					MsgBoxActivity.class), 200);
			break;
		case R.id.bt_top_title:
			startActivityForResult(new Intent(getActivity(),
					SearchAutoActivity.class), 200);
			break;
		default:
			break;
		}
	}

	/**
	 * The banner container is as wide as the screen, and its height is width / 7 * 3 computed in
	 * integers, so 1080 gives 154 * 3 = 462 px. The pager and its dot row come from a separately
	 * inflated layout. indexGroup must be set here before createSmallPoint or
	 * removeViewContanerAndData use it.
	 */
	private void setViewPager() {
		ll_viewpager_group = rootView.findViewById(R.id.ll_viewpager_group);
		int width_viewpager = ToolsUtil.getDisplayWidth(getActivity());
		ll_viewpager = new LinearLayout(getActivity());
		LinearLayout.LayoutParams params_viewpager = new LinearLayout.LayoutParams(
				width_viewpager, width_viewpager / 7 * 3);
		ll_viewpager.setLayoutParams(params_viewpager);
		ll_viewpager.setOrientation(LinearLayout.HORIZONTAL);
		ll_viewpager_group.addView(ll_viewpager);
		View view = View.inflate(getActivity(),
				R.layout.viewpager_guang_gao_wei, null);
		mViewPager = view.findViewById(R.id.main_viewpager);
		indexGroup = view.findViewById(R.id.main_viewpager_index);
		ll_viewpager.addView(view);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Every dot is reset and then the one for the selected page is highlighted. The
				// modulo maps a page position past the ad count to a dot; for example position 7
				// with 3 ads highlights dot 1.
				for (int i = 0; i < indexList.size(); i++) {
					indexList.get(i).setBackgroundResource((R.drawable.point_n));
				}
				if (indexList.size() > 0) {
					indexList.get(index % indexList.size()).setBackgroundResource(
							R.drawable.point_y);
				}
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
	 * Uses reflection to swap ViewPager's private mScroller field for a FixedSpeedScroller with an
	 * accelerating interpolator and a duration of 500, which slows or paces page changes. Needs
	 * mViewPager, so it runs after setViewPager. If the field is absent or not writable, the
	 * exception is printed and the pager keeps its own scroller.
	 */
	private void setScroller(){
		try {
			Field mField;
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(mViewPager.getContext(),new AccelerateInterpolator());
            mScroller.setmDuration(500);
            mField.set(mViewPager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
		   
	}

	@Override
	public void onStart() {
		// Starts the banner timer while the fragment is started. onStop removes the pending
		// runnable, which ends the chain of self-posts, so the timer does not run while the
		// fragment is stopped.
		handler.postDelayed(refresh, interver);
		super.onStart();
	}

	@Override
	public void onStop() {
		handler.removeCallbacks(refresh);
		super.onStop();
	}

	/**
	 * Delay in milliseconds between automatic banner advances.
	 */
	private int interver = 2500;
	private int item = 0;
	private Handler handler = new Handler();
	private Runnable refresh = new Runnable() {
		@Override
		public void run() {
			// On each tick either advance one page and check again after 2500 ms, or, when the
			// flag was cleared, skip the advance and check again after 1500 ms. The runnable
			// reposts itself in both branches, so the loop only ends through removeCallbacks.
			if(boolPageNotChange){
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
				handler.postDelayed(refresh, interver);
			}else{
				handler.postDelayed(refresh, interver-1000);
			}
			boolPageNotChange=true;
		}
	};

	/**
	 * Decodes the bitmap on the image task manager's thread, then posts to the UI thread through
	 * the activity captured when loadImg was called. The image is applied as the view's
	 * background, not its image content; a null bitmap falls back to the given drawable resource.
	 */
	private void loadImg(final String path, final ImageView imageView, final float imageSize,
			final int drawable) {
		final Activity activity = getActivity();
		TaskManagerFactory.createImageTaskManager().addTask(new ITask() {

			@Override
			public void onTaskNumChanged(int taskNum) {
			}

			@Override
			public void execute() {

				// The bitmap is looked up with MD5Util.md5To32 of the path as its key and 800 as
				// the size argument, whatever imageSize was passed.
				final Bitmap bitmap = ImageManager.instantiate()
						.getBitmap(path, MD5Util.md5To32(path), 800.f);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// By the time this runs the fragment may be detached, and getResources
						// would then fail, so the update is skipped.
						if (getActivity() == null) return;
						if (bitmap != null) {
							imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
						} else {
							imageView.setBackgroundDrawable(getResources().getDrawable(
									drawable));
						}
					}
				});
			}
		});

	}

	/**
	 * Parses the ad link on tap. A link containing "pc_" opens a category list with the text
	 * between the last "pc_" and the last dot, for example "pc_123.html" gives "123". Otherwise a
	 * link containing "p_" opens a product, for example "p_88.html" gives "88". A
	 * "normalStoreIndex" link opens a store using exactly the 10 characters after "storeId=".
	 * Other links do nothing. Any parsing exception, such as a link with no dot after the marker,
	 * is printed, and the tap does nothing.
	 */
	private void imageClick(final ImageView iv, final Adv advBean) {
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				try {
					String url = advBean.getSdvLinkurl();
					if (url != null && !"".equals(url)) {
						if (url.contains("pc_")) {
							int startIndex = url.lastIndexOf("pc_") + 3;
							int endIndex = url.lastIndexOf(".");
							String categrayid = (String) url.subSequence(
									startIndex, endIndex);
							Intent intent = new Intent(getActivity(),
									ProductCategaryListActivity.class);
							intent.putExtra(Constants.categrayId, categrayid);
							intent.putExtra("searchType", "product");
							startActivityForResult(intent,
									Constants.requestCodeForProductTypeFromIndex);
						} else if (url.contains("p_")) {
							int startIndex = url.lastIndexOf("p_") + 2;
							int endIndex = url.lastIndexOf(".");
							String productId = (String) url.subSequence(
									startIndex, endIndex);
							Intent intent = new Intent(getActivity(),
									ProductInfoActivity.class);
							intent.putExtra("productId", productId);
							startActivityForResult(intent,
									Constants.requestCodeForProductInfoFromIndex);
						} else if (url.contains("normalStoreIndex")) {
							int startIndex = url.lastIndexOf("storeId=") + 8;
							String storeId = (String) url.subSequence(
									startIndex, startIndex + 10);
							Intent intent = new Intent(getActivity(),
									StoreActivity2.class);
							intent.putExtra("storeId", storeId);
							startActivityForResult(intent,
									200);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * Adds the indicator dot for banner i; only the first is highlighted, matching the pager's
	 * initial page 0. The margins are raw pixels. Dots are appended to indexGroup and indexList in
	 * the same order as imageList, so onPageSelected's index lines up with the pages.
	 */
	private void createSmallPoint(int i) {
		ImageView index = new ImageView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 0, 5, 0);
		if (i == 0) {
			index.setBackgroundResource(R.drawable.point_y);
		} else {
			index.setBackgroundResource(R.drawable.point_n);
		}
		indexGroup.addView(index, params);
		indexList.add(index);
	}

	private void dealResult(AdBean b) {
		// Acts only when the query's runNumber is 1; in any other case, including a null bean or
		// an empty ad list, the banner is left without pages.
		if (b != null && b.getQuery() != null
				&& b.getQuery().getRunNumber() == 1) {
			if (b.getAdv() != null && b.getAdv().size() > 0) {
				showAdv(b.getAdv());
			}
		}
	}

	/**
	 * Fills the three floor-one tiles by ad count. With one or two ads the unused slots get the
	 * placeholder image and blank text, so a reload with fewer ads clears stale tiles.
	 * setSDVLinkUrl is called per ad in slot order, so floorOneForCategorys index i belongs to
	 * tile i+1. With zero or more than three ads no branch runs: the tiles keep their contents and
	 * no ids are recorded.
	 */
	private void dealResult(FloorOneResultBean b) {
		if (b != null && b.getQuery() != null
				&& b.getQuery().getRunNumber() == 1) {
			if (b.getAdv() != null) {
				if (b.getAdv().size() == 1) {
					setAdv(iv1_floor_one, tv1_floor_one_for_first,
							tv2_floor_one_for_first, b.getAdv().get(0));
					
					iv2_floor_one.setBackgroundResource(R.drawable.defalt_product1);
					tv1_floor_one_for_second.setText("");
					tv2_floor_one_for_second.setText("");
					
					iv3_floor_one.setBackgroundResource(R.drawable.defalt_product1);
					tv1_floor_one_for_third.setText("");
					tv2_floor_one_for_third.setText("");
					
					setSDVLinkUrl(b.getAdv().get(0));
				}
				if (b.getAdv().size() == 2) {
					setAdv(iv1_floor_one, tv1_floor_one_for_first,
							tv2_floor_one_for_first, b.getAdv().get(0));
					
					setAdv(iv2_floor_one, tv1_floor_one_for_second,
							tv2_floor_one_for_second, b.getAdv().get(1));
					
					iv3_floor_one.setBackgroundResource(R.drawable.defalt_product1);
					tv1_floor_one_for_third.setText("");
					tv2_floor_one_for_third.setText("");
					
					setSDVLinkUrl(b.getAdv().get(0));
					setSDVLinkUrl(b.getAdv().get(1));

				}
				if (b.getAdv().size() == 3) {
					setAdv(iv1_floor_one, tv1_floor_one_for_first,
							tv2_floor_one_for_first, b.getAdv().get(0));
					
					setAdv(iv2_floor_one, tv1_floor_one_for_second,
							tv2_floor_one_for_second, b.getAdv().get(1));
					
					setAdv(iv3_floor_one, tv1_floor_one_for_third,
							tv2_floor_one_for_third, b.getAdv().get(2));
					
					setSDVLinkUrl(b.getAdv().get(0));
					setSDVLinkUrl(b.getAdv().get(1));
					setSDVLinkUrl(b.getAdv().get(2));

				}
			}
		}
	}
	/**
	 * Takes the category id between the last "pc_" and the last dot, e.g. "pc_42.html" gives "42",
	 * and appends it to floorOneForCategorys. Links without "pc_" add an empty id, so each id
	 * stays at its ad's slot.
	 */
	private void setSDVLinkUrl(Adv adv){
		if (!ToolsUtil.isEmpty(adv.getSdvLinkurl())
				
				&& !ToolsUtil.isEmpty(adv.getSdvLinkurl()) && 
				adv.getSdvLinkurl().contains("pc_")) {
			 
			int startIndex = adv.getSdvLinkurl().lastIndexOf("pc_") + 3;
			int endIndex = adv.getSdvLinkurl().lastIndexOf(".");
			 String categrayid = (String) adv.getSdvLinkurl().subSequence(
			 					startIndex, endIndex);

			floorOneForCategorys.add(ToolsUtil
					.nullToString(categrayid));
		} else {
			floorOneForCategorys.add("");
		}
	}

	/**
	 * The ad text is split on "-": the first part goes to tv1 and the second to tv2, for example
	 * "Fresh-Fruit" gives "Fresh" and "Fruit". Parts after the second are not shown, and with no
	 * dash tv2 keeps its previous text.
	 */
	private void setAdv(ImageView iv, TextView tv1, TextView tv2, Adv adv) {
		loadImg(adv.getAdvImg(), iv, 600.f,
				R.drawable.defalt_product1);
		if (adv.getAdvText() != null && adv.getAdvText().split("-") != null
				&& adv.getAdvText().split("-").length > 0) {
			tv1.setText(adv.getAdvText().split("-")[0]);
			if (adv.getAdvText().split("-").length > 1) {
				tv2.setText(adv.getAdvText().split("-")[1]);
			}
		}
	}

	/**
	 * Only the first item is used: its name becomes the floor-one title and its sid becomes
	 * titleIdFloorOne. A null name leaves the title text as it was, while the id is still
	 * replaced.
	 */
	private void dealResult(FloorOneTitleListBean b) {
		if (b != null && b.getQuery() != null && b.getQuery().getRunNumber() == 1) {
			if (b.getItem_list() != null && b.getItem_list().size() > 0) {
				if (b.getItem_list().get(0) != null) {
					String titleNameFloorOne = b.getItem_list().get(0)
							.getPc_name();
					titleIdFloorOne = b.getItem_list().get(0).getSid();
					if (titleNameFloorOne != null) {
						tv_title_floor_one.setText(titleNameFloorOne);
					}
				}
			}
		}
	}

	/**
	 * Inflates one floor per list item that has products and appends them to
	 * ll_all_floor_container in list order; items with no products are skipped. Each floor's title
	 * row opens that item's category list, and each product becomes a horizontally centred cell in
	 * the floor's item container. ll_item_container is reassigned for every floor, so afterwards
	 * it holds the last floor's container.
	 */
	private void dealResult2(final FloorOneTitleListBean b) {
		if (b != null && b.getQuery() != null && b.getQuery().getRunNumber() == 1) {
			if (b.getItem_list() != null && b.getItem_list().size() > 0) {
				final List<FloorOneTitleBean> lists = b.getItem_list();
				if (lists != null && lists.size() > 0) {
					for (int i = 0; i < lists.size(); i++) {
						if (lists.get(i).getProducts() != null
								&& lists.get(i).getProducts().size() > 0) {
							// Final copies of the loop indexes are captured by the click
							// listeners, which look the item up again from the list on each tap.
							final int floorIndex = i;
							View oneFloorView = View.inflate(getActivity(),
									R.layout.one_floor_container_layout, null);
							TextView tv_title_floor = oneFloorView.findViewById(R.id.tv_title_floor);
							tv_title_floor
									.setText(ToolsUtil
											.nullToString(b.getItem_list()
													.get(i).getPc_name()));
							LinearLayout ll_title_floor = oneFloorView.findViewById(R.id.ll_title_floor);
							ll_title_floor.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intentFloorTwo = new Intent(
											getActivity(),
											ProductCategaryListActivity.class);
									String categoryId = lists.get(floorIndex).getSid();
									intentFloorTwo.putExtra(Constants.categrayId, categoryId);
									intentFloorTwo.putExtra("searchType",
											"product");
									intentFloorTwo.putExtra("title",
											ToolsUtil.nullToString(lists.get(floorIndex).getPc_name()));
									startActivityForResult(
											intentFloorTwo,
											Constants.requestCodeForProductTypeFromIndex);
								}
							});

							ll_item_container = oneFloorView.findViewById(R.id.ll_item_container);
							// One params object is shared by every cell of this floor: a third of
							// the screen width, for example 360 px on a 1080 px screen, and a
							// height that wraps the content.
							ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
									ToolsUtil.getDisplayWidth(getActivity()) / 3,
									ViewGroup.LayoutParams.WRAP_CONTENT);

							if (b.getItem_list().get(i).getProducts() != null
									&& b.getItem_list().get(i).getProducts()
											.size() > 0) {
								for (int j = 0; j < b.getItem_list().get(i)
										.getProducts().size(); j++) {
									final int productIndex = j;
									View item_floor_layout = View.inflate(
											getActivity(),
											R.layout.item_floor_layout, null);
									LinearLayout oneLinearLayout = new LinearLayout(
											getActivity());
									oneLinearLayout.setLayoutParams(params);
									oneLinearLayout
											.setGravity(Gravity.CENTER_HORIZONTAL
													| Gravity.CENTER_VERTICAL);
									ll_item_container.addView(oneLinearLayout);
									oneLinearLayout.addView(item_floor_layout);
									ImageView iv1_floor = item_floor_layout.findViewById(R.id.iv1_floor);
									iv1_floor
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View arg0) {
													// linkType "0" opens the product by its id; any
													// other value, including null, opens the product's
													// store by store_id.
													if ("0".equals(b.getItem_list().get(floorIndex).getProducts().get(productIndex).getLinkType())) {											
														Intent intentThree = new Intent(
																getActivity(),
																ProductInfoActivity.class);
														intentThree.putExtra(
																"productId",
																b.getItem_list()
																		.get(floorIndex)
																		.getProducts()
																		.get(productIndex)
																		.getId());
														startActivityForResult(
																intentThree,
																303);
													} else {
														Intent storeIntent = new Intent(
																getActivity(),
																StoreActivity2.class);
														storeIntent
																.putExtra(
																		"storeId",
																		b.getItem_list()
																				.get(floorIndex)
																				.getProducts()
																				.get(productIndex)
																				.getStore_id());
														startActivityForResult(
																storeIntent,
																200);
													}

												}
											});
									ViewGroup.LayoutParams imageParams = iv1_floor
											.getLayoutParams();
									// The image is a square of width / 7 * 2 computed in integers,
									// so 1080 gives 154 * 2 = 308 px, which fits inside the 360 px
									// cell.
									imageParams.width = ToolsUtil
											.getDisplayWidth(getActivity()) / 7 * 2;
									imageParams.height = ToolsUtil
											.getDisplayWidth(getActivity()) / 7 * 2;
									iv1_floor.setLayoutParams(imageParams);
									loadImg(b.getItem_list().get(i)
											.getProducts().get(j).getPic(),
											iv1_floor, 100.f,
											R.drawable.defalt_product1);
									Log.i("dddd",b.getItem_list().get(i)
										.getProducts().get(j).getPic());
									TextView tv1_ls_price = item_floor_layout.findViewById(R.id.tv1_ls_price);
									TextView tv1_sc_name = item_floor_layout.findViewById(R.id.tv1_sc_name);
									tv1_sc_name.setText(b.getItem_list().get(i)
											.getProducts().get(j).getName()
											+ "");
									// Unit price is shown with a "￥" prefix after
									// ToolsUtil.setToTwoPoint formatting and then turned gray;
									// list price gets the same prefix and formatting and is then
									// passed to setTextViewLineCenter.
									ToolsUtil
											.setTextColorBlackAndRed(
													tv1_ls_price,
													"",
													"￥"
															+ ToolsUtil
																	.setToTwoPoint(b
																			.getItem_list()
																			.get(i)
																			.getProducts()
																			.get(j)
																			.getUnitPrice()));
									tv1_ls_price.setTextColor(getResources()
											.getColor(R.color.gray));
									TextView tv1_sc_price = item_floor_layout.findViewById(R.id.tv1_sc_price);
									tv1_sc_price
											.setText("￥"
													+ ToolsUtil
															.setToTwoPoint(b
																	.getItem_list()
																	.get(i)
																	.getProducts()
																	.get(j)
																	.getListPrice()));
									ToolsUtil.setTextViewLineCenter(tv1_sc_price);
								}
							}
							ll_all_floor_container.addView(oneFloorView);
						}
					}
				}
			}
		}
	}

	/**
	 * Runs on the data task thread and makes the four requests one after another, so each blocks
	 * until the previous one has returned. Each parsed result is posted to the UI thread; posts
	 * from one thread run in the order they were made, so the views are filled in request order.
	 */
	private void getNetData(final Activity activity) {
		String result = NetUtil.ad1(activity,
				SharedUtil.getUserId(activity));
		final AdBean b = ParserJson.ad1(result);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (getActivity() == null) return;
				dealResult(b);
			}
		});

		// Floor-one ad tiles and their category ids.
		String floorOneResult = NetUtil.getFloorOnePic(activity,
				SharedUtil.getUserId(activity));
		final FloorOneResultBean floorOneResultBean = ParserJson
				.floorResult(floorOneResult);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (getActivity() == null) return;
				dealResult(floorOneResultBean);
			}
		});

		// Floor-one title and the id used by its "more" entry.
		String floorOneTitleResult = NetUtil.getFoorOneId(activity,
				SharedUtil.getUserId(activity));
		final FloorOneTitleListBean floorOneTitleListBean = ParserJson
				.floorTitle(floorOneTitleResult);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dealResult(floorOneTitleListBean);
			}
		});

		String floorTwoListResult = NetUtil.getFoorTowInfo(activity,
				SharedUtil.getUserId(activity));
		final FloorOneTitleListBean floorTwoListBean = ParserJson
				.floorTitle(floorTwoListResult);

		// Posted last, so the loading view and the pull-to-refresh indicator stay up until all
		// four responses have been handled.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (getActivity() == null) return;
				setLoadingShow(rootView, false, true, 0, null, null);
				mPullRefreshScrollView.onRefreshComplete();
				dealResult2(floorTwoListBean);
			}
		});
	}

	/**
	 * Queues getNetData on the data task manager so the network calls stay off the UI thread. The
	 * activity is read here, on the calling thread, and captured for the task to use.
	 */
	private void initData(boolean showProgressView) {

		final Activity activity = getActivity();
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int taskNum) {

			}

			@Override
			public void execute() {
				getNetData(activity);
			}
		});
	}

	/**
	 * Builds one page per ad: a centre-cropped ImageView loaded through the BitmapUtils from
	 * BitmapHelp, a click handler from imageClick, and a matching dot. It appends to imageList and
	 * the dot lists, so they must be cleared before a reload, as the refresh listener does. The
	 * adapter is set only when at least one page exists.
	 */
	private void showAdv(ArrayList<Adv> adv) {

		for (int i = 0; i < adv.size(); i++) {
			Adv advBean = adv.get(i);
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			BitmapUtils bitmapUtils = BitmapHelp.getBitmapUtils(getActivity());
			bitmapUtils.display(imageView, advBean.getAdvImg());
			imageClick(imageView, advBean);

			imageList.add(imageView);
			createSmallPoint(i);
		}
		if (imageList.size() > 0) {
			mViewPager.setAdapter(new LoadingAdapter(imageList));
		}
	}


	@Override
	public void onDestroy() {
		// Drops the pager reference when the fragment is destroyed; the banner timer has already
		// been removed in onStop.
		if (mViewPager != null) {
			mViewPager = null;
		}
		super.onDestroy();
	}
}

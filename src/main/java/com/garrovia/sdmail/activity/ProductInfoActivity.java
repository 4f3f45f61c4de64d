/*
 * Shows one product's detail page, loaded by the productId passed in the Intent, and lets the user
 * add it to the cart, buy it, share it, favorite it or open its store. initData fetches the
 * product on a background task and, back on the UI thread, fills the image carousel, promotion
 * tags, favorite state, prices and the attribute lists. Cart and buy actions run through
 * addShopWithParams, which checks login and that every attribute has a chosen value before
 * addShopCard posts to the server. The attribute popup writes its selection into
 * myselectModevalues, which shopAdd reads. A Handler loop in refresh auto-advances the carousel
 * until onDestroy removes it.
 */
package com.garrovia.sdmail.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.LoadingAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.MyDialogInterface;
import com.garrovia.sdmail.model.ProductInfoBack;
import com.garrovia.sdmail.model.ProductInfoBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.MyDialogUtil;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.ShareUtil;
import com.garrovia.sdmail.util.ShareUtil2;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.garrovia.sdmail.view.FixedSpeedScroller;
import com.garrovia.sdmail.view.MyViewPager;
import com.garrovia.sdmail.view.pop.ProductInfoSelectMode;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 *
 */
public class ProductInfoActivity extends BaseActivityWithTopView implements OnClickListener {

	/**
	 * tv_ls_price_content shows the list price with a strike-through set in onCreate; tv_feilei
	 * opens the attribute popup and is hidden when the product has no attributes.
	 */
	private TextView tv_ls_price_name,tv_ls_price_content, tv_sq_price_content, tv_feilei, tv_store_name, tv_score,tv_info;
	private LinearLayout ll_viewpager,ll_viewpager_group,indexGroup;
	private LinearLayout ll_inter;
	private RatingBar rating;
	private Button bt_add_cart, bt_buy,bt_share,bt_collect;
	/**
	 * imageList holds one ImageView per picture URL for the pager adapter; indexList holds the
	 * matching indicator dots, filled only when there is more than one picture.
	 */
	private ArrayList<ImageView> imageList;
	private ArrayList<ImageView> indexList;
	private List<String> strImageLists;
	private MyViewPager mViewPager;
	/**
	 * Static flag read by refresh: when false, the next automatic page advance is skipped and the
	 * flag is set back to true.
	 */
	public static boolean boolPageNotChange=true;
	/**
	 * Auto-scroll period in milliseconds.
	 */
	private int interver=2500;
	private Handler handler=new Handler();
	
	/**
	 * Values chosen in the attribute popup, in the same order as listmodelName; empty until the
	 * popup's add or buy is used.
	 */
	private List<String> myselectModevalues = new ArrayList<String>();
	private String productId;
	/**
	 * listmodelName and listmodelValues are parallel lists with at most two entries, filled by
	 * addToMode.
	 */
	private List<String> listmodelName = new ArrayList<String>();
	private List<String[]> listmodelValues = new ArrayList<String[]>();
	private Map<String,List<String>> productModeList;
	private ProductInfoBean infobean;
	private LinearLayout ll_promotion_info;
	private TextView tv_promotion1,tv_promotion2, tv_promotion3,tv_promotion4;
	//收藏标识
	private boolean favflag;
	/**
	 * storeId is passed to the store page; the mWeibo fields feed sharing: product name, first
	 * picture URL and the link from extField5.
	 */
	private String storeId;
	private ShareUtil2 shareUtil2;//分享工具类
	private String mWeiboUrl, mWeiboContent,mWeiboUrl2;
	
	private FixedSpeedScroller mScroller;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window title is removed and the layout set before super.onCreate; rl_right_btn and
		// bt_top_right used below are inherited top-bar fields.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_detail_layout);
		super.onCreate(savedInstanceState);
		// 初始化控件
		initView();
		setTitle("商品详情");
		shareUtil2 = new ShareUtil2(this);

		rl_right_btn.setVisibility(View.VISIBLE);
		bt_top_right.setBackgroundResource(R.drawable.cart);
		ViewGroup.LayoutParams params = bt_top_right.getLayoutParams();
		// The cart icon is sized to 48 by 42 pixels.
		params.width = 48;
		params.height = 42;
		bt_top_right.setLayoutParams(params);
		bt_top_right.setOnClickListener(this);
		// 设置广告位ViewPager
		setViewPager();
		// 设置ViewPager的滚动速度
		setScroller();
		// 左侧文本按钮
		setLeftTextView("返回", new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//原价加删除线
		tv_ls_price_content.getPaint().setFlags(tv_ls_price_content.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// The product id must be present; it is used both in the detail request and in the info
		// page URL.
		productId = getIntent().getStringExtra("productId");
		initData();
	}
	
	/**
	 * 请求数据
	 */
	private void initData(){
		// Shows the full-page loading state until the background task returns.
		setLoadingShow(true,true,0,null,null);
		//商品详情
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			
			@Override
			public void onTaskNumChanged(int taskNum) {
			}
			
			@Override
			public void execute() {
				
				// Runs on the task manager's thread; only the parsed result crosses to the UI
				// thread.
				String result = NetUtil.productDetail(mContext, SharedUtil.getUserId(mContext), productId);
				final ProductInfoBack back=ParserJson.productInfo(result);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						setLoadingShow(false,false,0,null,null);
						// A run number of 1 means success; every view set-up step below runs only
						// when a product object came back.
						if (back!=null && back.getQuery()!=null && back.getQuery().getRunNumber()==1) {
							infobean = back.getProduct();
							if(infobean!=null){
								//广告位
								showAdv();
								//设置打折，特价，限时抢购
								setPromotionType();
								//判断时候收藏
								ifCollect();
								//商品基本信息的显示
								showProductInfo();
								// 判断商品是否有多属性
								addToMode();
								
								// The attribute-to-images map and store id are stored for the
								// popup and the store page.
								productModeList = infobean.getProductModeList();
								storeId = infobean.getStoreId();
								
								mWeiboContent = infobean.getName();
								mWeiboUrl2 = infobean.getExtField5();
							}else{
								//获取商品详情失败
								setLoadingShow(true,false,0,Constants.data_null,null);
							}
							
						}else if(back!=null && back.getQuery()!=null && back.getQuery().getRunNumber()==0){
							//权限不足的提示
							MyDialogUtil.alertDialogSingleButton(mContext, "对不起，您暂无权限购买此商品", new MyDialogInterface() {
								
								@Override
								public void dialogCallBack() {
									finish();
								}
							});
						}else{
							//网络异常
							setLoadingShow(true,false,0,Constants.connect_error,new OnClickListener() {
								@Override
								public void onClick(View v) {
									initData();
								}
							});
						}
					}
				});
			}
		});
	}

	/**
	 * 基本信息
	 */
	private void showProductInfo(){
		String ls_price = infobean.getListPrice();
		String sq_price = infobean.getUnitPrice();
		String store_name = infobean.getStoreName();
		String appScore = infobean.getAppScore(); //商品评分
		
		tv_ls_price_name.setText(infobean.getName());
		tv_ls_price_content.setText("￥" + ToolsUtil.nullToString(ls_price));
		tv_sq_price_content.setText("￥" + ToolsUtil.nullToString(sq_price));
		tv_store_name.setText(ToolsUtil.nullToString(store_name));
		if (!ToolsUtil.StringIsNull(appScore)) {
			// The score string is parsed as a double and converted to the rating bar's progress;
			// an empty score leaves the bar and label untouched.
			rating.setProgress(ToolsUtil.getInt(Double.valueOf(appScore)));
			tv_score.setText(appScore + "分");
		}
	
	}

	/**
	 *  判断时候已经收藏
	 */
	private void ifCollect(){
		// An extField1 of "1" marks the product as already favorited; favflag then decides whether
		// a click on the button adds or removes it.
		if("1".equals(infobean.getExtField1())){
			bt_collect.setBackgroundResource(R.drawable.collect_icon2);
			favflag=true;
		}else{
			bt_collect.setBackgroundResource(R.drawable.collect_icon);
			favflag=false;
		}
	}
	
	/**
	 * 商品的促销标识
	 */
	private void setPromotionType() {
		// Promotion codes come as a comma-separated list, e.g. "I,K" fills the first two tags with
		// the discount and flash-sale texts; only the first four codes get a tag.
		String promotionType = infobean.getPromotionType().trim();
		if (ToolsUtil.isEmpty(promotionType)) {
			ll_promotion_info.setVisibility(View.GONE);
		} else {
			String[] arr = promotionType.split(",");
			for (int i = 0, len = arr.length; i < len; i++) {
				if(i == 0){
					showPromotionTextView(tv_promotion1, arr[i]);
				}if(i == 1){
					showPromotionTextView(tv_promotion2, arr[i]);
				}if(i == 2){
					showPromotionTextView(tv_promotion3, arr[i]);
				}if(i == 3){
					showPromotionTextView(tv_promotion4, arr[i]);
				}
			}
		}
	}
	
	/**
	 * Makes the tag visible and maps a single code letter to its label; an unknown code leaves a
	 * visible but empty tag.
	 */
	private void showPromotionTextView(TextView tv, String code) {
		tv.setVisibility(View.VISIBLE);
		if ("I".equals(code)) {
			tv.setText("打折促销");
		} else if ("K".equals(code)) {
			tv.setText("限时抢购");
		} else if ("D".equals(code)) {
			tv.setText("特价促销");
		} else if ("G".equals(code)) {
			tv.setText("买赠促销");
		} else {
			tv.setText("");
		}
	}
	
	private void goToWebActivity(){
		Intent intent=new Intent(mContext,WebActivity.class);
		// The info page URL is the product's info address with the product id appended as a query
		// parameter.
		intent.putExtra("url", infobean.getProductinfo()+"?product_id="+productId);
		intent.putExtra("title", "商品信息");
		startActivity(intent);
	}
	
	private void initView() {
		imageList = new ArrayList<ImageView>();
		indexList = new ArrayList<ImageView>();
		
		tv_ls_price_name = getView(R.id.tv_ls_price_name);
		tv_ls_price_content = getView(R.id.tv_ls_price_content);
		tv_sq_price_content = getView(R.id.tv_sq_price_content);
		tv_feilei = getView(R.id.tv_feilei);
		ll_inter = getView(R.id.ll_inter);
		tv_info = getView(R.id.tv_info);
		tv_score = getView(R.id.tv_score);
		rating = getView(R.id.rating);
		tv_store_name = getView(R.id.tv_store_name);
		bt_add_cart = getView(R.id.bt_add_cart);
		bt_buy = getView(R.id.bt_buy);
		//分享
		bt_share=getView(R.id.bt_share);
		bt_share.setOnClickListener(this);
		//收藏
		bt_collect = getView(R.id.bt_collect);
		bt_collect.setOnClickListener(this);

		
		tv_info.setOnClickListener(this);

		tv_feilei.setOnClickListener(this);
		ll_inter.setOnClickListener(this);
		bt_add_cart.setOnClickListener(this);
		bt_buy.setOnClickListener(this);

		ll_promotion_info = getView(R.id.ll_promotion_info);
		tv_promotion1 = getView(R.id.tv_promotion1);
		tv_promotion2 = getView(R.id.tv_promotion2);
		tv_promotion3 = getView(R.id.tv_promotion3);
		tv_promotion4 = getView(R.id.tv_promotion4);
	}

	// 检查用户是否已登录
	private boolean checkUser() {
		// A missing user id or an empty user name counts as logged out; the login page is opened
		// and the caller stops.
		if (SharedUtil.getUserId(mContext) == null|| "".equals(SharedUtil.getUserName(mContext))) {
			this.skip(LoginActivity.class, false);
			return false;
		}
		return true;
	}

	// 将商品加入购物车
	/**
	 * @param toShopCard true时只提示加入成功，false时返回并切换到购物车
	 * */
	private void addShopCard(final boolean toShopCard) {
		// Blocks the screen with a dialog until the add-to-cart request finishes.
		showTopDialog(mContext);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			
			@Override
			public void onTaskNumChanged(int taskNum) {
			}
			
			@Override
			public void execute() {
				String result = shopAdd();
				final QueryBean bean = ParserJson.query(result);
				runOnUiThread(new Runnable() {
					public void run() {
						dismissTopDialog();
						if (bean!=null && bean.getQuery() != null && bean.getQuery().getRunNumber() == 1){
							// For buy, result code 300 with tab_index 2 is sent back to the caller
							// before closing; onActivityResult forwards the same code when it
							// comes from a child page.
							if(toShopCard){
								Toast.makeText(mContext, "加入购物车成功", Toast.LENGTH_SHORT).show();
							}else{
								Intent data = new Intent();
								data.putExtra("tab_index", 2);
								ProductInfoActivity.this.setResult(300, data);
								finish();
							}
						}else if(bean != null && bean.getQuery()!= null){
							// On a failed run the server's reason text is shown; with no parsed
							// query a generic failure text is used.
							Toast.makeText(mContext, bean.getQuery().getReson(), 1000).show();
						}else{
							Toast.makeText(mContext, getResources().getString(R.string.request_fail), 1000).show();
						}
					}	
				});
			}
		});
	}

	/**
	 * 加入购物车
	 */
	private String shopAdd() {
		String result = "";
		// The request carries one or two attribute values to match the attribute count; products
		// without attributes send two empty values. If the counts do not match, no request is made
		// and the empty string is returned.
		if (listmodelName != null && listmodelName.size() != 0) {
			if (listmodelName.size() == 1 && myselectModevalues.size() == 1) {
				result = NetUtil.shop_add(mContext, SharedUtil.getUserId(mContext), infobean.getId(),
						myselectModevalues.get(0), "");
			} else if (listmodelName.size() == 2 && myselectModevalues.size() == 2) {
				result = NetUtil.shop_add(mContext, SharedUtil.getUserId(mContext), infobean.getId(),
						myselectModevalues.get(0), myselectModevalues.get(1));
			}
		} else {
			result = NetUtil.shop_add(mContext, SharedUtil.getUserId(mContext), infobean.getId(),"", "");
		}

		return result;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		//分享
		case R.id.bt_share:
			// Sharing needs the loaded product name; if no share channel is enabled in the
			// settings, the share settings page opens instead.
			if(mWeiboContent!=null&&!"".equals(mWeiboContent)){//判断商品信息
				boolean weiboFlag=SharedUtil.getWeiboSina(mContext);
				boolean weixinFriends=SharedUtil.getWeixinFriends(mContext);
				boolean friendCircle=SharedUtil.getFriendCircle(mContext);
				if(weiboFlag || weixinFriends || friendCircle){ //有一个是选中的
					ShareUtil.shareAll(this, mWeiboContent, mWeiboUrl2, mWeiboUrl);
				}else{
					Intent intent=new Intent(mContext,ShareSettingActivity.class);
					startActivity(intent);
				}
			}
			break;
			
		case R.id.tv_feilei:
			showDialog();
			break;

		case R.id.tv_info:
			goToWebActivity();
			break;

		case R.id.ll_inter:
			Intent intent = new Intent(mContext, StoreActivity2.class);
			intent.putExtra("storeId", storeId);
			// Request code 200 lets a 300 result from the store page be forwarded by
			// onActivityResult.
			startActivityForResult(intent, 200);
			break;

		case R.id.bt_add_cart:
			addShopWithParams(true);
			break;

		case R.id.bt_buy:
			addShopWithParams(false);
			break;
			
		case R.id.bt_collect:
			collectOrCancelCollect();
			break;
			
		case R.id.bt_top_right:
			// Opens the main screen with userloginflag 2 to reach the cart.
			Intent data = new Intent(mContext,MainActivity.class);
			data.putExtra("userloginflag", 2);
			startActivity(data);
			break;
		}
	}
	
	/**
	 * 添加收藏 或 取消收藏
	 */
	private void collectOrCancelCollect(){
		// Both directions require login; favflag, set by ifCollect and the two request handlers,
		// picks the action.
		if(checkUser()){
			if(favflag){
				collectcancel();//取消收藏
			}else{
				collect();//添加收藏
			}
		}
	}
	
	
	
	/**
	 * 添加收藏
	 */
	private void collect(){
		showTopDialog(mContext);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			
			@Override
			public void onTaskNumChanged(int taskNum) {
			}
			
			@Override
			public void execute() {
				// The favorite request sends the product id, its store id and the user id.
				String result=NetUtil.fav(mContext, infobean.getId(), infobean.getStoreId(), SharedUtil.getUserId(mContext));
				final QueryBean bean=ParserJson.query(result);
				if(bean != null && bean.getQuery()!=null && bean.getQuery().getRunNumber()==1){
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dismissTopDialog();
							favflag=true;
							bt_collect.setBackgroundResource(R.drawable.collect_icon2);
							Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
						}
					});
					
				}else{
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dismissTopDialog();
							// A failure whose reason is "alreadyFavorite" is treated as favorited,
							// so the icon and flag still switch to the favorited state.
							if(bean != null && bean.getQuery() != null && "alreadyFavorite".equals(bean.getQuery().getReson())){
								favflag=true;
								bt_collect.setBackgroundResource(R.drawable.collect_icon2);
								Toast.makeText(mContext, "已经收藏", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
					
				}
			}
		});
		
		
	}
	
	/**
	 * 取消收藏
	 */
	private void collectcancel(){
		showTopDialog(mContext);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			
			@Override
			public void onTaskNumChanged(int taskNum) {
			}
			
			@Override
			public void execute() {
				// Removes the favorite for this product id, with "product" as the favorite type.
				String result=NetUtil.cancelfavoriteproduct(mContext, SharedUtil.getUserId(mContext), infobean.getId(), "product");
				final QueryBean bean = ParserJson.query(result);
				if(bean!=null && bean.getQuery()!=null && bean.getQuery().getRunNumber()==1){
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dismissTopDialog();
							favflag=false;
							bt_collect.setBackgroundResource(R.drawable.collect_icon);
							Toast.makeText(mContext, "取消收藏成功", Toast.LENGTH_SHORT).show();
						}
					});
				}else{
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dismissTopDialog();
							Toast.makeText(mContext, "取消收藏失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

	// 显示属性选择框
	protected void showDialog() {
		// The popup gets the attribute lists, the attribute-to-images map and the carousel picture
		// URLs; its add and buy callbacks are overridden in MyProductInfoSelectMode.
		MyProductInfoSelectMode sm = new MyProductInfoSelectMode(this, findViewById(R.id.parent),
				R.layout.product_info_select_mode,listmodelName,listmodelValues,productModeList,strImageLists);
		sm.createView();
	}
	
	// 有多属性商品的属性的处理
	private void addToMode() {

		// Each of the up to two attributes is kept only when both its name and at least one value
		// are present, so the index of a name always matches the index of its values.
		String mn1 = infobean.getModelName1();
		String mn2 = infobean.getModelName2();
		String[] mv1 = infobean.getModelValue1();
		String[] mv2 = infobean.getModelValue2();
		
		if (!ToolsUtil.isEmpty(mn1) && null != mv1 && mv1.length > 0) {
			this.listmodelName.add(mn1);
			this.listmodelValues.add(mv1);
		}
		if (!ToolsUtil.isEmpty(mn2) && null != mv2 && mv2.length > 0) {
			this.listmodelName.add(mn2);
			this.listmodelValues.add(mv2);
		}
		// With no usable attribute the spec selector is hidden, and shopAdd sends no attribute
		// values.
		if (listmodelName.size() == 0 || listmodelValues.size() == 0) {
			tv_feilei.setVisibility(View.GONE);
		}
	}

	/**
	 * 多属性商品添加购物车/立即购买
	 */
	private void addShopWithParams(boolean bool) {
		if (checkUser()) {
			// For one attribute a selection must exist and be non-empty; for two, e.g. only one of
			// two chosen gives a size of 1 < 2 and the spec prompt is shown. With no attributes
			// the request is sent straight away.
			if (listmodelName.size() == 1 && (myselectModevalues.size() == 0 || ToolsUtil.isEmpty(myselectModevalues.get(0)))) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(mContext, "请选择商品规格", 1000).show();
					};
				});

			} else if (listmodelName.size() == 2 && (myselectModevalues.size() < 2 || ToolsUtil.isEmpty(myselectModevalues.get(0)) || ToolsUtil.isEmpty(myselectModevalues.get(1)))) {

				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(mContext, "请选择商品规格", 1000).show();
					};
				});

			} else {
				addShopCard(bool);
			}

		}
	}
	
	/**
	 * 广告位
	 */
	private void setViewPager(){
		ll_viewpager_group = findViewById(R.id.ll_viewpager_group);
		// The carousel container is a square whose side equals the screen width.
		int width_viewpager = ToolsUtil.getDisplayWidth(mContext);
		ll_viewpager = new LinearLayout(mContext);
		LinearLayout.LayoutParams params_viewpager  = new LayoutParams(width_viewpager, width_viewpager);
		ll_viewpager.setLayoutParams(params_viewpager);
		ll_viewpager.setOrientation(LinearLayout.HORIZONTAL);
		ll_viewpager_group.addView(ll_viewpager);
		
		View view = View.inflate(mContext, R.layout.viewpager_guang_gao_wei, null);
		mViewPager = view.findViewById(R.id.main_viewpager);
		indexGroup = view.findViewById(R.id.main_viewpager_index);
		ll_viewpager.addView(view);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				// All dots are reset and then one is lit; the page index is taken modulo the dot
				// count, e.g. page 4 with three dots lights dot 1.
				for(int i=0;i<indexList.size();i++){
					indexList.get(i).setBackgroundResource(R.drawable.point_n);
				}
				if(indexList.size()>0){
					indexList.get(index%indexList.size()).setBackgroundResource(R.drawable.point_y);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	/**
	 * 设置ViewPager的滚动速度
	 */
	private void setScroller(){
		Field mField;
		try {
			// Reflection replaces ViewPager's private mScroller with a FixedSpeedScroller so page
			// changes take 500 ms; if that fails, the stack trace is printed and the default
			// scroller stays.
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			mScroller= new FixedSpeedScroller(mViewPager.getContext(),new AccelerateInterpolator());
			mScroller.setmDuration(500);
			mField.set(mViewPager,mScroller);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}  
	}
	/**
	 * 画点点
	 * @param i
	 */
	private void createSmallPoint(int i) {
		ImageView index = new ImageView(mContext);
		// 单位是像素
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Margins are 5 pixels on the left and right; the first dot starts selected to match page
		// 0.
		params.setMargins(5, 0, 5, 0);// 左上右下
		if (i == 0) {
			index.setBackgroundResource(R.drawable.point_y);
		} else {
			index.setBackgroundResource(R.drawable.point_n);
		}
		indexGroup.addView(index, params);
		indexList.add(index);
	}
	
	/**
	 * 广告位
	 */
	private void showAdv(){
		
		strImageLists = infobean.getPic();
		if(strImageLists!=null && strImageLists.size()>0){
			// The first picture becomes the image used when sharing.
			mWeiboUrl=strImageLists.get(0);
			for (int i=0;i<strImageLists.size();i++) {
				ImageView imageView = new ImageView(mContext);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				loadImg(strImageLists.get(i),imageView,600f, R.drawable.defalt_product1);
				imageList.add(imageView);
				if(strImageLists.size()>1){
					createSmallPoint(i);
				}
			}
			if(imageList.size()>0){
				mViewPager.setAdapter(new LoadingAdapter(imageList));
			}
			// A single picture disables swiping and never starts the auto-scroll; two or more
			// start the refresh loop after one interval.
			if(strImageLists.size()==1){
				mViewPager.setScanScroll(false);
			}else{
				handler.postDelayed(refresh, interver);
			}
		}
		
		
	}
	
	private Runnable refresh=new Runnable() {
		
		@Override
		public void run() {
			// Advances one page and repeats after 2500 ms; if the flag is false, that advance is
			// skipped and the next check comes after 1500 ms.
			if(boolPageNotChange){
				mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
				handler.postDelayed(refresh,interver);
			}else{
				handler.postDelayed(refresh,interver-1000);
			}
			boolPageNotChange=true;
		}
	};
	
	/**
	 * 请求返回处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 202 closes this page; result code 300 from any child is passed back
		// unchanged to this page's caller before closing.
		if(202 == requestCode){
			finish();
		}
		//将结果继续传回上一页
		if(300 == resultCode){
			setResult(300, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 商品属性弹出框
	 */
	class MyProductInfoSelectMode extends ProductInfoSelectMode{

		public MyProductInfoSelectMode(Activity activity, View parent, int layout,
				List<String> modelNames, List<String[]> modelValues, Map<String, List<String>> productModeList,
				List<String> strImageLists) {
			super(activity, parent, layout, modelNames, modelValues, productModeList, strImageLists);
		}
		
		@Override
		public void add(View v) {
			// The popup's current selection becomes the one shopAdd uses, then the same checks as
			// the page buttons run: add keeps the page open, buy returns to the cart.
			ProductInfoActivity.this.myselectModevalues = selectModevalues;
			ProductInfoActivity.this.addShopWithParams(true);
		}
		
		@Override
		public void buy(View v) {
			ProductInfoActivity.this.myselectModevalues = selectModevalues;
			ProductInfoActivity.this.addShopWithParams(false);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Stops the carousel loop so no further posts reach the destroyed page.
		handler.removeCallbacks(refresh);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking is paired here and in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

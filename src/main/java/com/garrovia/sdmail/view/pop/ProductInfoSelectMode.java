/*
 * Builds a bottom popup where the user picks one value per product attribute, and passes
 * add-to-cart and buy taps to a subclass through add and buy. The constructor preselects each
 * attribute's first value. createView then inflates the panel, adds a header and one row of
 * tappable value labels per attribute, and shows it. The chosen values, joined with no separator
 * (for example "Red" and "S" give "RedS"), are the key into productModeList. The header shows the
 * stock at index 4 and the price at index 2 of that entry's list, and each tap refreshes them.
 */
package com.garrovia.sdmail.view.pop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.cache.ImageManager;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.util.MD5Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ProductInfoSelectMode {
	private Activity activity;
	private View parent;
	/**
	 * -1 means no custom layout was passed, so createMenuView falls back to
	 * product_info_select_mode.
	 */
	private int layout = -1;
	private FacePopupWindow menuWindow;
	private ViewGroup ll_mode;//扩展的款式
	private ImageView iv_product;//商品图片
	private TextView tv_price;//现价
	private TextView tv_name;//款式名称
	private TextView tv_left;//库存
	

	private Button bt_add_cart;//加入购物车
	private Button bt_buy;//立即购买

	private List<String> modelNames;
	private List<String[]> modelValues;
	private List<String> strImageLists;
	/**
	 * One list of value labels per attribute, in attribute order, so a click can reset every label
	 * in its own row.
	 */
	private List<List<TextView>> listTextView = new ArrayList<List<TextView>>(); 
	/** 款式 价格 库存 */
	protected Map<String, List<String>> productModeList;
	/**
	 * One chosen value per attribute; an index matches its attribute only when every value array
	 * is non-empty, since initList skips empty ones.
	 */
	protected List<String> selectModevalues = new ArrayList<String>();//选择的款式
	private StringBuilder sb = new StringBuilder();
	private String[] nameStr = new String[2];

	public ProductInfoSelectMode(Activity activity, View parent,int layout,List<String> modelNames, List<String[]> modelValues,Map<String, List<String>> productModeList,List<String> strImageLists) {
		this.activity = activity;
		this.parent = parent;
		this.layout = layout;
		this.modelNames = modelNames;
		this.modelValues = modelValues;
		this.productModeList = productModeList;
		this.strImageLists = strImageLists;
		initList();
	}

	/**
	 * Runs from the constructor, so the first value of each attribute is preselected and the key
	 * is built before any view exists.
	 */
	private void initList() {
		for (int i = 0; i < modelNames.size(); i++) {
			String[] mvs = modelValues.get(i);
			if(mvs!=null&&mvs.length>0){
				selectModevalues.add(mvs[0]);
				sb.append(mvs[0]);
			}
		}
	}

	public void createView(){
		menuWindow = new FacePopupWindow(activity, createMenuView());
		menuWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public View createMenuView() {
		View mMenuView;
		LayoutInflater inflater  = LayoutInflater.from(activity);
		if(layout==-1){
			mMenuView = inflater.inflate(R.layout.product_info_select_mode, null);
		}else{
			mMenuView = inflater.inflate(layout, null);
		}
		// Order matters: initViewItem adds rows to ll_mode, which initView must look up first.
		initView(mMenuView);
		initViewItem(inflater);
		setOnclick();
		return mMenuView;
	}

	private void initView(View mMenuView) {
		bt_add_cart = mMenuView.findViewById(R.id.bt_add_cart);
		bt_buy = mMenuView.findViewById(R.id.bt_buy);
		ll_mode = mMenuView.findViewById(R.id.ll_mode);
	}
	
	private void initViewItem(LayoutInflater inflater) {
		View item_head = inflater.inflate(R.layout.product_type_select, null);
		iv_product = item_head.findViewById(R.id.iv_product);
		tv_price = item_head.findViewById(R.id.tv_price);
		tv_name = item_head.findViewById(R.id.tv_name);
		tv_left = item_head.findViewById(R.id.tv_left);
		//添加头
		ll_mode.addView(item_head);
		// Cleared so that building the view again leaves no labels from an earlier panel;
		// selectModevalues is kept, so a reopened panel shows the last choice.
		listTextView.clear();
		for (int i = 0; i < modelNames.size(); i++) {
			ArrayList<TextView> textViews = new ArrayList<TextView>();
			listTextView.add(textViews);
			View item = inflater.inflate(R.layout.product_info_select_mode_item,null);
			TextView tv_item = item.findViewById(R.id.tv_item);
			ViewGroup ll_item = item.findViewById(R.id.ll_item);
			tv_item.setText(modelNames.get(i));
			createItem(ll_item, modelValues.get(i),i);
			//添加款式-属性
			ll_mode.addView(item);
		}
		
		tv_name.setText(sb.toString()); 
		if(strImageLists != null && strImageLists.size()>0)loadImg(strImageLists.get(0), iv_product,50f , R.drawable.defalt_product1);
		// The map must hold the key built by initList, with at least five entries in its list; a
		// missing key gives null here.
		List<String> list = productModeList.get(sb.toString());
		tv_left.setText("库存："+list.get(4));
		tv_price.setText("￥"+list.get(2));
	}

	protected void loadImg(final String picPath, final ImageView imageView,
			final float imageSize, final int defaltImage) {
		// The fetch goes to the image task manager, and the result is posted with runOnUiThread so
		// the ImageView is only changed on the UI thread; a null bitmap falls back to defaltImage.
		TaskManagerFactory.createImageTaskManager().addTask(
				new ITask() {

					@Override
					public void onTaskNumChanged(int taskNum) {

					}

					@Override
					public void execute() {
						final Bitmap bitmap = ImageManager
								.instantiate().getBitmap(
										picPath,
										MD5Util.md5To32(picPath),
										imageSize);
						activity
								.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (bitmap != null)
											imageView.setImageBitmap(bitmap);
										else
											imageView.setImageResource(defaltImage);
									}
								});

					}
				});

	}
	
	private void createItem(ViewGroup ll_item, String[] modelValue,int which) {
		for (int i = 0; i < modelValue.length; i++) {
			TextView tv = new TextView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 0, 0);
			tv.setLayoutParams(params);
			tv.setPadding(30, 10, 30, 10);
			tv.setSingleLine(true);
			tv.setMaxEms(8);
			tv.setEllipsize(TextUtils.TruncateAt.END);//最后一位显示。。。
			// Each listener captures the label's index and its attribute index, so onClick knows
			// which choice to replace.
			tv.setOnClickListener(new MyOnClickListener(i,which,modelValue));
			tv.setText(modelValue[i]);
			// Marks the chosen value (the first until the user picks another, see initList).
			if(modelValue[i].equals(selectModevalues.get(which))){
				tv.setBackgroundResource(R.drawable.shape_productinfo_select_mode_select);//选择状态
			}else{
				tv.setBackgroundResource(R.drawable.shape_productinfo_select_mode_normal);//默认状态
			}
			ll_item.addView(tv);
			listTextView.get(which).add(tv);
		}
	}
	private class MyOnClickListener implements OnClickListener{

		private int position;
		private int which;
		private String[] modelValue;

		public MyOnClickListener(int position, int which,String[] modelValue) {
			this.position = position;
			this.which = which;
			this.modelValue = modelValue;
		}

		@Override
		public void onClick(View v) {
			// The key is rebuilt from scratch, so the old text is dropped first; otherwise the new
			// values would be appended to the previous key.
			sb.delete(0, sb.length());
			selectModevalues.set(which, modelValue[position]);
			List<TextView> textViews = listTextView.get(which);
			// Resetting every label in the row before marking the tapped one keeps exactly one
			// label selected per attribute.
			for (TextView view : textViews) {
				view.setBackgroundResource(R.drawable.shape_productinfo_select_mode_normal);
			}
			textViews.get(position).setBackgroundResource(R.drawable.shape_productinfo_select_mode_select);
			
			for (int i = 0; i < selectModevalues.size(); i++) {
				sb.append(selectModevalues.get(i));
			}
			tv_name.setText(sb.toString()); 
			// Example: with "Red" and "S" chosen, tapping "M" in the second row gives the key
			// "RedM", which must exist in the map.
			List<String> list = productModeList.get(sb.toString());
			tv_left.setText("库存："+list.get(4) );
			tv_price.setText("￥"+list.get(2));
		}

	}
	
	/**
	 * The buttons only forward the clicked view; what adding or buying does is left to the
	 * subclass.
	 */
	private void setOnclick() {
		bt_add_cart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				add(v);
			}
		});
		bt_buy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buy(v);
			}
		});
		
	}
	public abstract void add(View view) ;
	public abstract void buy(View view) ;

}

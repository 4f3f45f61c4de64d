/*
 * Shows the details of one group-buy offer whose id arrives as the "groupbuy_id" intent extra.
 * onCreate binds the views and then starts a background load. The UI callback fills name, prices,
 * freight, end time, buyer count and image, and renders the HTML description with embedded
 * pictures. The buy button computes the total from the loaded prices and opens the group-buy order
 * screen. The bean field is shared between the load and pay, so the total depends on the load
 * having finished.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.GroupBuyDetailBackBean;
import com.garrovia.sdmail.util.HtmlImageGetter;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description:团购详情
 */
public class GroupBuyDetailActivity extends BaseActivityWithTopView implements View.OnClickListener {
	/**
	 * Read from the "groupbuy_id" extra that GroupBuyActivity puts on the intent.
	 */
	private String groupbuy_id;
	private TextView tv_name,tv_price,tv_yuan_price,tv_end_time,tv_customer_number,tv_discription,tv_freight;
	private ImageView iv_img;
	private Button bt_buy;
	/**
	 * Written by the background load and later read by pay to compute the total.
	 */
	private GroupBuyDetailBackBean bean;
	private String storeId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tuangou_detail_layout);
		super.onCreate(savedInstanceState);
		// Read before getData so the request has the id to ask for.
		groupbuy_id=getIntent().getStringExtra("groupbuy_id");
		setTitle("团购详情");
		setLeftTextView("返回", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		initView();
		getData();
	}

	private void initView() {
		tv_name   = getView(R.id.tv_name);
		tv_price  = getView(R.id.tv_price);
		tv_yuan_price  = getView(R.id.tv_yuan_price);
		tv_end_time  = getView(R.id.tv_end_time);
		tv_customer_number  = getView(R.id.tv_customer_number);
		tv_discription  = getView(R.id.tv_discription);
		tv_freight  = getView(R.id.tv_freight);
		iv_img  = getView(R.id.iv_img);
		bt_buy = getView(R.id.bt_buy);
		bt_buy.setOnClickListener(this);
	}

	private void getData() {
		setLoadingShow(true, true, 0, null, null);
		TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
			@Override
			public void onTaskNumChanged(int paramInt) {
			}

			@Override
			public void execute() {
				String result = NetUtil.groupBuyDetail(mContext,groupbuy_id);
				// Stored in the field instead of a local so pay can use the same response later.
				bean = ParserJson.group_buy_detail(result);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setLoadingShow(false,false,0,null,null);
						// Success requires a runNumber of exactly 1; otherwise the no-data message
						// is shown. A successful reply without a group leaves the views unfilled.
						if (bean != null && bean.getQuery() != null && bean.getQuery().getRunNumber() == 1) {
							if(bean.getGroup()!=null){
								storeId = bean.getGroup().getStoreId();
								// Strike-through marks the original price; the other flags are kept.
								tv_yuan_price.getPaint().setFlags(tv_yuan_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线 									
								tv_yuan_price.setText("￥"+ToolsUtil.nullToString(bean.getGroup().getBasePrice()));
								// The end-time line is set only when the end time is not empty.
								if(!ToolsUtil.isEmpty(bean.getGroup().getEndTime())){
									tv_end_time.setText("结束时间："+ToolsUtil.nullToString(bean.getGroup().getEndTime()));
								}
								tv_price.setText("￥"+ToolsUtil.nullToString(bean.getGroup().getGroupPrice()));
								tv_freight.setText("运费￥"+ToolsUtil.nullToString(bean.getGroup().getFreightAmount()));
								loadImg(bean.getGroup().getSmallImage(),iv_img,600);
								tv_name.setText(ToolsUtil.nullToString(bean.getGroup().getName()));
								tv_customer_number.setText("已经有"+bean.getGroup().getSuccessCount()+"人购买");
								//加载图片等网页内容
								// Default image handed to HtmlImageGetter for pictures in the
								// description.
								Drawable drawable = getResources().getDrawable(R.drawable.defalt_product1);
								// Html.fromHtml turns the description into styled text, with
								// HtmlImageGetter supplying images for img tags; the null argument
								// means no custom tag handler.
								Spanned sp = Html.fromHtml(bean.getGroup().getGruopDescription(),new HtmlImageGetter(mContext, tv_discription,drawable), null);
								tv_discription.setText(sp);
							}
						} else {
							setLoadingShow(true, false, 0, getString(R.string.no_data), null);
						}
					}
				});
			}
		});
	}
	
	private void pay() {
		Intent intent = new Intent(mContext,OrderSaveActivityForGroupBuy.class);
		// The total is set only when the group price is non-empty. With freight as well, both
		// strings are parsed and added: price "99.5" and freight "10" give 109.5, passed through
		// ToolsUtil.setToTwoPoint. Without freight, the price alone is used. With an empty price,
		// no "totalmoney" extra is added.
		if(bean.getGroup().getGroupPrice()!=null&&bean.getGroup().getGroupPrice().length()>0){
			if(bean.getGroup().getFreightAmount()!=null&&bean.getGroup().getFreightAmount().length()>0){
				double total = Double.valueOf(bean.getGroup().getGroupPrice())+Double.valueOf(bean.getGroup().getFreightAmount());
				intent.putExtra("totalmoney", ToolsUtil.setToTwoPoint(total));
			}else{
				intent.putExtra("totalmoney", ToolsUtil.setToTwoPoint(Double.valueOf(bean.getGroup().getGroupPrice())));
			}
		}
		// The group-buy id is added whether or not a total was computed.
		intent.putExtra("groupbuyId", groupbuy_id);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_buy:
			pay();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}

/*
 * Hosts two child activities in a TabHost, tagged "ask" and "orfer", and uses two text views as
 * its own tab switch. Tapping one of them recolors both and selects the matching tab by tag. Views
 * are set up first, then the tabs are added, and the launch-source check runs last, so onClick can
 * use both the text views and mHost. When the launching intent's "from" extra is "push", the
 * "orfer" tab is shown at start. The top-right view opens FillAskPriceTableActivity.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.model.AskListBean;
import com.garrovia.sdmail.model.OfferPriceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 需求信息页面
 * 
*/
public class NeedInfoActivity extends BaseTabActivity implements OnClickListener {

	private static String CURRENT_TAB_TAG;
	private Intent AskPriceIntent;
	private Intent OrferPriceIntent;
	private TextView tv_ask_price;
	private TextView tv_orfer_price;
	private TextView tv_top_title, tv_top_left, tv_top_right;

	private List<AskListBean> resultListAsk = new ArrayList<AskListBean>();
	private List<AskListBean> mListAsk = new ArrayList<AskListBean>();
	private List<OfferPriceBean> resultListOrfer = new ArrayList<OfferPriceBean>();
	private List<OfferPriceBean> mListOrfer = new ArrayList<OfferPriceBean>();
	
	/**
	 * Static, so every instance shares one TabHost reference, and each setupIntent call reassigns
	 * it.
	 */
	public static TabHost mHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.need_or_orfer_info);
		super.onCreate(savedInstanceState);

		CURRENT_TAB_TAG = "ask";// 初始化第一个位需求询价tab标签

		initView();
		setupIntent();// 初始化tab切换时的界面跳转

		// Must come after setupIntent, because onClick selects a tab through mHost, which is set
		// there.
		judgeToTag();// 判断点某个通知推送时，是否跳到指定tab当中
	}

	private void setupIntent() {
		AskPriceIntent = new Intent(this, AskPriceForNeedActivity.class);
		OrferPriceIntent = new Intent(this, OfferPriceForNeedActivity.class);

		mHost = getTabHost();
		mHost.addTab(buildTabSpec("ask", "ask", AskPriceIntent));
		mHost.addTab(buildTabSpec("orfer", "orfer", OrferPriceIntent));
	}
	
	/**
	 * Descripton：判断是否点出具体消息推送进入
	 */
	private void judgeToTag() {
		String from = getIntent().getStringExtra("from");
		// A missing extra gives null here, and "push".equals(null) is false, so the default "ask"
		// tab stays.
		if("push".equals(from)){
			//由推送进入时，显示报价标签页面
			onClick(tv_orfer_price);
		}
	}

	/**
	 * Needs mHost to be set first. The tag doubles as the indicator text, and the Intent makes the
	 * TabHost launch that activity as the tab's content.
	 */
	private TabSpec buildTabSpec(String tag, String indicator, Intent content) {
		return mHost.newTabSpec(tag).setIndicator(indicator).setContent(content);
	}

	private void initView() {
		tv_ask_price = getView(R.id.tv_ask_price);
		tv_orfer_price = getView(R.id.tv_orfer_price);
		
		tv_ask_price.setText("发出的询价");
		tv_orfer_price.setText("收到的报价");

		tv_ask_price.setOnClickListener(this);
		tv_orfer_price.setOnClickListener(this);

		// These starting colors mark the ask view as chosen, which matches the first tab added,
		// the one TabHost shows by default.
		tv_ask_price.setBackgroundColor(getResources().getColor(R.color.blue));
		tv_ask_price.setTextColor(getResources().getColor(R.color.white));
		tv_orfer_price.setBackgroundColor(getResources().getColor(R.color.white));
		tv_orfer_price.setTextColor(getResources().getColor(R.color.blue));

		tv_top_left = getView(R.id.tv_top_left);
		tv_top_left.setVisibility(View.VISIBLE);
		tv_top_left.setText("返回");
		tv_top_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_top_title = getView(R.id.tv_top_title);
		tv_top_title.setText("需求信息");
		tv_top_title.setVisibility(View.VISIBLE);
		
		tv_top_right = getView(R.id.tv_top_right);
		tv_top_right.setVisibility(View.VISIBLE);
		tv_top_right.setBackgroundResource(R.drawable.edit_white);
		tv_top_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_ask_price:
				tv_ask_price.setBackgroundColor(getResources().getColor(R.color.blue));
				tv_ask_price.setTextColor(getResources().getColor(R.color.white));
				tv_orfer_price.setBackgroundColor(getResources().getColor(R.color.white));
				tv_orfer_price.setTextColor(getResources().getColor(R.color.blue));
				mHost.setCurrentTabByTag("ask");
				break;
			case R.id.tv_orfer_price:
				tv_ask_price.setBackgroundColor(getResources().getColor(R.color.white));
				tv_ask_price.setTextColor(getResources().getColor(R.color.blue));
				tv_orfer_price.setBackgroundColor(getResources().getColor(R.color.blue));
				tv_orfer_price.setTextColor(getResources().getColor(R.color.white));
				mHost.setCurrentTabByTag("orfer");
				break;
			case R.id.tv_top_right:
				// Opens FillAskPriceTableActivity through the base class's skip helper.
				skip(FillAskPriceTableActivity.class, false);
				break;
			default:
				break;
		}
	}
}

/*
 * Shows one price inquiry, passed in as an AskListBean under the "data" extra, and pages through
 * the replies to it in a pull-to-refresh XListView. onCreate calls initView to find and wire the
 * views, then getIntentData to fill the header from the bean, then initData to fetch the first
 * reply page. page_no and loadStatus together decide which page is requested and whether the
 * result replaces or extends mList, the list the adapter renders.
 */
package com.garrovia.sdmail.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.ReplayAskPriceListAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.AskListBean;
import com.garrovia.sdmail.model.AskPriceListForNeedBackBean;
import com.garrovia.sdmail.model.AskPriceListForNeedBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.MyDate;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.garrovia.sdmail.view.xlv.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 询价详情
 */
public class AskDetailForNeedInfoActivity extends BaseActivityWithTopView implements View.OnClickListener, AbsListView.OnScrollListener,
AdapterView.OnItemClickListener,XListView.IXListViewListener{
	private ReplayAskPriceListAdapter adapter;
	private ImageView iv_img;//产品图片
	private TextView tv_store_name;//店铺名称
	private TextView tv_connection_person;//联系人
	private TextView tv_tel;//电话
	private TextView tv_title;//询价标题
	private TextView tv_time;//询价时间
	private TextView tv_product_name;//商品名称
	private TextView tv_count;//数量
	private TextView tv_note;//备注
	private TextView tv_reply_title;//已收到回复title
	/**
	 * Shared with the adapter, so it is only ever cleared and appended to, never replaced.
	 */
	protected List<AskPriceListForNeedBean> mList = new ArrayList<AskPriceListForNeedBean>();//回复列表
	protected List<AskPriceListForNeedBean> resultList = new ArrayList<AskPriceListForNeedBean>();//回复列表
	private XListView xlv;
	private LinearLayout ll_head;
	/**
	 * One-based; onRefresh resets it to 1 and onLoadMore increments it before fetching, so a first
	 * pull-up after the initial load asks for page 2.
	 */
	private int page_no = 1;
	private String loadStatus = Constants.refresh_or_first;
	private AskListBean data;
	private AskPriceListForNeedBackBean back ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ask_detail_layout_for_need);
		super.onCreate(savedInstanceState);
		initView();
		// getIntentData needs the views from initView, and initData needs data.getId(), so these
		// three calls must stay in this order.
		getIntentData();
		initData();

	}

	/**
	 * 得到传递Ｍodel
	 */
	private void getIntentData() {
		// Assumes the caller always puts an AskListBean under "data"; the getters below are called
		// on it directly.
		data = (AskListBean) getIntent().getSerializableExtra("data");
		loadImg(data.getProuctImg(), iv_img,600f);//设置图片
		
		tv_store_name.setText(ToolsUtil.nullToString(data.getStoreName())); //店铺名称
		tv_connection_person.setText(ToolsUtil.nullToString(data.getsName()));//联系人
		tv_tel.setText(ToolsUtil.nullToString(data.getStorePhone())); //电话
		tv_title.setText(ToolsUtil.nullToString(data.getTitle()));//询价标题
		tv_time.setText(ToolsUtil.nullToString(data.getCreateTime()));//询价时间
		tv_product_name.setText(ToolsUtil.nullToString(data.getProductName()));//商品名称
		tv_count.setText(ToolsUtil.nullToString(data.getProductNum()));//数量
		tv_note.setText(ToolsUtil.nullToString(data.getRemark()));//备注
		adapter = new ReplayAskPriceListAdapter(mContext, mList);
		xlv.setAdapter(adapter);
	}

	private void initData() {
		// Compared by reference, so loadStatus must hold the constant instance itself, as onRefresh
		// and onLoadMore assign it.
		if(Constants.refresh_or_first == loadStatus){
			// The full-screen loading overlay appears only for a first load or a refresh, so
			// loading more relies on the list footer alone.
			setLoadingShow(true, true, 0,null, null);
		}
		
		TaskManagerFactory.createDataTaskManager().addTask(new ITask(){
			@Override
			public void execute() {
				//获得询价详情方法称为：getAskDetailForNeed可以只用于第一次进入的回复列表也可以用于下拉或上拉时
				String result = NetUtil.getAskDetailForNeed(mContext, SharedUtil.getUserId(mContext),data.getId(),page_no);
				final AskPriceListForNeedBackBean back = ParserJson.ask_detail_for_need(result);
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// Stops both the refresh and load-more indicators whichever one started
						// the request, then hides the overlay.
						onLoadFinish();
						setLoadingShow(false, true, 0,null, null);
						//获得第一页数据有（1,有list 2没有list）没有list可能是有了数据但是没有跟随语句，或者就直接没有网络
						if(back!= null && back.getQuery() != null && back.getQuery().getRunNumber() == 1){
							// A successful page with replies either replaces mList (first load or
							// refresh) or is appended to it (load more).
							if(back.getAskpricedetail() != null && back.getAskpricedetail().size() > 0){
								tv_reply_title.setVisibility(View.VISIBLE);
								//如果是下拉刷新或者第一次请求
								if(Constants.refresh_or_first == loadStatus){
									mList.clear();
									mList.addAll(back.getAskpricedetail());
									adapter.notifyDataSetChanged();
									//如果是上拉加载
								}else{
									mList.addAll(back.getAskpricedetail());
									adapter.notifyDataSetChanged();
								}
							}else{
								tv_reply_title.setVisibility(View.VISIBLE);
								// An empty page on a refresh or first load shows nothing more;
								// only a load-more shows the "no more" toast.
								if(Constants.refresh_or_first != loadStatus){
									//上拉加载时没有更多回复
									Toast.makeText(mContext, getResources().getString(R.string.no_more), 1000).show();
								}
							}
						}else{
							//没有网络时从页面中说明没有网络，这时第一句的id变visible就显示不出来了
							tv_reply_title.setVisibility(View.VISIBLE);
							// The retry listener calls initData with the current page_no and
							// loadStatus, so a failed load-more retries the same page.
							setLoadingShow(true, false, 0, Constants.connect_error, new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									initData();
								}
							});
						}
					}
				});
			}
			@Override
			public void onTaskNumChanged(int arg0) {}
		});
	}

	private void initView() {
		setTitle("询价详情");
		setLeftTextView("返回", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		
		tv_store_name = getView(R.id.tv_store_name);
		tv_connection_person = getView(R.id.tv_connection_person);
		tv_tel = getView(R.id.tv_tel);
		tv_title = getView(R.id.tv_title);
		tv_time= getView(R.id.tv_time);
		tv_product_name= getView(R.id.tv_product_name);
		tv_count= getView(R.id.tv_count);
		tv_note= getView(R.id.tv_note);
		xlv = getView(R.id.xlv);
		xlv.setPullLoadEnable(true);
		xlv.setPullRefreshEnable(true);
		xlv.setXListViewListener(this);
		xlv.setOnScrollListener(this);
		adapter = new ReplayAskPriceListAdapter(mContext, mList);
		xlv.setAdapter(adapter);

		iv_img = getView(R.id.iv_img);
		ll_head = getView(R.id.ll_head);
		tv_reply_title= getView(R.id.tv_reply_title);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Assigning the constant itself keeps the reference comparison in initData true for this
		// request.
		loadStatus = Constants.refresh_or_first;
		page_no = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		loadStatus = Constants.load_more;
		page_no++;
		initData();
	}
	protected void onLoadFinish() {	//加载完成之后更新xlistview
		xlv.stopRefresh();
		xlv.stopLoadMore();
		// Records the finish time as the "last refreshed" label shown in the pull header.
		xlv.setRefreshTime(MyDate.dateToStrLong(new Date(System.currentTimeMillis())));
	}
	/**
	 * The head area is hidden when row 4 becomes the first visible row and shown again at row 3;
	 * fast scrolls that skip past those exact indices leave its state unchanged.
	 */
	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,int arg3) {
		//滑动时隐藏或显示顶部区域
		if (firstVisibleItem == 4) {
			ll_head.setVisibility(View.GONE);
		} else if (firstVisibleItem == 3) {
			ll_head.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}
	@Override
	public void onItemClick(AdapterView<?> listView, View arg1, int pos,long arg3) {
	}

	//友盟统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	//友盟统计
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}

/*
 * Shows a paged product list from the server, filtered by the keyword, title or category passed in
 * the launching intent and sorted by date, sales or price through three tabs. onCreate reads the
 * intent extras, builds the views and the price popup, then fetches page one. Every fetch goes
 * through getSearchData, which runs the search and JSON parse in a task and posts the result back
 * with runOnUiThread. The shared fields page_no and loadType tell that callback whether to replace
 * the list (first load or refresh) or append to it (load more); orderType, startPrice and endPrice
 * are sent again with every request.
 */
package com.garrovia.sdmail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.ProductCategrayListAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.PopupWindowInter;
import com.garrovia.sdmail.model.ProductBean;
import com.garrovia.sdmail.model.ProductItem;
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
 * Handles clicks on the sort tabs and the back-to-top button, opens a product on row click, and
 * receives XListView pull-to-refresh and load-more callbacks; the PopupWindowInter callbacks are
 * left empty.
 */
public class ProductCategaryListActivity extends BaseActivityWithTopView implements View.OnClickListener,
        AdapterView.OnItemClickListener, PopupWindowInter, XListView.IXListViewListener {
    private LinearLayout ll_main_search_tab1, ll_main_search_tab2, ll_main_search_tab3, ll_type; // 时间/销量/价格布局对象
    private ImageView iv_main_search_tab3_pai;// searchList
    private TextView tv_main_search_tab1_text, tv_main_search_tab2_text, tv_main_search_tab3_text;// 时间/销量/价格布局tv对象
    private XListView xlv_main_search_list;
    /**
     * keyword and title decide which search branch getSearchData takes; a from value of "hotSale"
     * fixes the order to sales and hides the sort bar.
     */
    private String keyword, title, searchType, categoryId, from;
    private Button top_btn;// 返回顶部按钮
    /**
     * Starts at 1, goes back to 1 on every refresh and rises by one on each load-more.
     */
    private int page_no = 1;// 页码
    private List<ProductItem> list = new ArrayList<ProductItem>();// 列表数据集合
    private ProductCategrayListAdapter adapter;// 列表数据适配器
    private String startPrice = "";// 开始价格查询价格
    private String endPrice = "";// 结束查询价格
    private String orderType = Constants.search_code_date;// 排序编号 默认为按时间排序
    private PopwindowUtil popwindowUtil;// 价格设定popwindow
    /**
     * Read on the UI thread when a result arrives, so the value held at that moment decides
     * whether the list is cleared or appended to.
     */
    private String loadType = Constants.refresh_or_first;// 请求类型 刷新类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Android requires requestWindowFeature to be called before setContentView adds content,
        // otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.product_categray_layout);
        super.onCreate(savedInstanceState);

        // Intent data must come first because initView reads from, keyword and title; the views
        // and adapter must exist before the first fetch, since its callback writes to them.
        getIntentData();

        initView();

        initPopwindow();

        // The first load shows the progress dialog; loadType still holds its default
        // refresh_or_first, so the result replaces the list.
        getDataFromNet(true);

    }

    /**
     * 描述：从网络获取产品列表信息
     */
    private void getDataFromNet(boolean isShow) {

        getSearchData(mContext, orderType, page_no, startPrice, endPrice, categoryId, searchType, isShow);

    }

    /**
     * 描述：根据跳转来源设置标题
     */
    private void judgeFromAndSetView() {

        // Priority is keyword, then title, then the fixed label; with keyword "tea" and title "X",
        // the title bar shows "tea".
        if (!ToolsUtil.isEmpty(keyword)) {

            setTitle(keyword);

        } else if (!ToolsUtil.isEmpty(title)) {

            setTitle(title);

        } else {

            setTitle("分类列表");

        }
    }

    /**
     * 描述：popwindow初始化
     */
    private void initPopwindow() {

        popwindowUtil = new PopwindowUtil();
        popwindowUtil.setPopwindowInter(this);

        setLeftTextView("返回", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * 描述：获取上一个界面传过来的数据集
     */
    private void getIntentData() {

        keyword = getIntent().getStringExtra("keyword");
        title = getIntent().getStringExtra("title");
        searchType = getIntent().getStringExtra("searchType");
        // Only categoryId goes through ToolsUtil.nullToString; it is sent as the category filter
        // with every search.
        categoryId = ToolsUtil.nullToString(getIntent().getStringExtra(Constants.categrayId));
        from = getIntent().getStringExtra("from");
    }

    /**
     * 描述：初始化view
     */
    private void initView() {
        ll_type = getView(R.id.ll_type);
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
        top_btn = getView(R.id.top_btn);
        top_btn.setOnClickListener(this);
        xlv_main_search_list.setOnItemClickListener(this);
        xlv_main_search_list.setPullLoadEnable(true);
        xlv_main_search_list.setPullRefreshEnable(true);
        xlv_main_search_list.setXListViewListener(this);
        // Highlights the first tab to match the default date order in orderType.
        setTextColor(R.color.blue, R.color.black, R.color.black);
        adapter = new ProductCategrayListAdapter(mContext, list);
        xlv_main_search_list.setAdapter(adapter);

        xlv_main_search_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView listview, int scrollState) {

                // The button appears once the first visible row index reaches 10 and is checked
                // only when the scroll state changes, because onScroll is empty.
                if (listview.getFirstVisiblePosition() >= 10) {

                    top_btn.setVisibility(View.VISIBLE);

                } else {

                    top_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        judgeFromAndSetView();

        // Runs before the first fetch in onCreate, so a hot-sale list is requested by sales from
        // page one and the user cannot change the order.
        if (from != null && "hotSale".equals(from)) {
            orderType = Constants.search_code_count;
            ll_type.setVisibility(View.GONE);
        }
    }

    /**
     * 描述：设置排序按钮文字颜色
     */
    private void setTextColor(int resId1, int resId2, int resId3) {

        tv_main_search_tab1_text.setTextColor(getResources().getColor(resId1));
        tv_main_search_tab2_text.setTextColor(getResources().getColor(resId2));
        tv_main_search_tab3_text.setTextColor(getResources().getColor(resId3));
    }

    @Override
    public void onClick(View v) {

        // Each sort tab highlights itself, sets orderType and reloads from page 1 with the dialog,
        // even when the order is already selected.
        switch (v.getId()) {
        case R.id.ll_main_search_tab1:

            setTextColor(R.color.blue, R.color.black, R.color.black);

            if (!Constants.search_code_date.equals(orderType)) {// 按时间排序

                orderType = Constants.search_code_date;
            }

            refreshWithProgressDialog();

            break;
        case R.id.ll_main_search_tab2:

            setTextColor(R.color.black, R.color.blue, R.color.black);

            if (!Constants.search_code_count.equals(orderType)) {// 按销量排序

                orderType = Constants.search_code_count;
            }

            refreshWithProgressDialog();
            break;
        case R.id.ll_main_search_tab3:

            setTextColor(R.color.black, R.color.black, R.color.blue);

            // Entering price sorting from the date or sales order sets ascending first.
            if (!Constants.search_code_price_down.equals(orderType)
                    && !Constants.search_code_price_up.equals(orderType)) {

                orderType = Constants.search_code_price_up;// 按价格升序排序
                iv_main_search_tab3_pai.setBackgroundResource(R.drawable.searchlist_07);

            } else if (Constants.search_code_price_down.equals(orderType)) {

                // Later taps on the price tab toggle the direction: date, then a tap gives
                // ascending, a tap gives descending, and another tap gives ascending again; the
                // arrow icon follows the direction.
                iv_main_search_tab3_pai.setBackgroundResource(R.drawable.searchlist_07);
                orderType = Constants.search_code_price_up;

            } else if (Constants.search_code_price_up.equals(orderType)) {

                orderType = Constants.search_code_price_down;
                iv_main_search_tab3_pai.setBackgroundResource(R.drawable.searchlist_09);
            }

            refreshWithProgressDialog();

            break;

        case R.id.top_btn:// 返回顶部

            // Hides the button at once rather than waiting for the next scroll-state change.
            setListViewPos(0);
            top_btn.setVisibility(View.GONE);
            break;

        default:
            break;
        }

    }

    /**
     * 描述：刷新 加载进度条
     */
    private void refreshWithProgressDialog() {

        loadType = Constants.refresh_or_first;// 设置刷新类型为刷新
        page_no = 1;//页码设置为1
        // Unlike onRefresh, this path shows the progress dialog, since no pull header is visible.
        getSearchData(mContext, orderType, page_no, startPrice, endPrice, categoryId, searchType, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 300 result is passed up unchanged to this screen's caller, which closes this screen
        // too. A 200 result must carry data with the price range extras; they then filter every
        // later request.
        if (resultCode == 300) {

            setResult(300, data);
            finish();

        } else if (resultCode == 200) {

            startPrice = data.getStringExtra("start_price");
            endPrice = data.getStringExtra("end_price");

            onRefresh();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {

        // Used by pull-to-refresh and after a price range is set; no dialog, because the list's
        // refresh header is already shown.
        loadType = Constants.refresh_or_first;// 设置刷新类型为刷新
        page_no = 1;
        getSearchData(mContext, orderType, page_no, startPrice, endPrice, categoryId, searchType, false);
    }

    @Override
    public void onLoadMore() {

        loadType = Constants.load_more;// 设置刷新类型为加载
        // The page number is raised before the request, so after page 1 the next call asks for
        // page 2.
        page_no++;
        getSearchData(mContext, orderType, page_no, startPrice, endPrice, categoryId, searchType, false);
    }

    /**
     * 描述：获取产品列表数据集
     */
    protected void getSearchData(final Context ctx, final String order, final int page_no, final String startPrice,
            final String endPrice, final String category_id, final String search_type, final boolean isShowProgressDialog) {

        // The parameters shadow the fields of the same names, so the task and the retry listener
        // use the values passed in at call time, while keyword, title, loadType and list are read
        // from the fields when the callback runs.
        if (isShowProgressDialog) {

            setLoadingShow(true, true, 0, null, null);
        }

        // execute performs the network search and the parse; every change to views and to list is
        // posted with runOnUiThread.
        TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

            @Override
            public void onTaskNumChanged(int taskNum) {

            }

            @Override
            public void execute() {

                // The three branches differ only in the keyword sent: the intent keyword, an empty
                // string when a title other than "热销专区" is set, or else the title itself. Page
                // size is 14 in all of them.
                if (!ToolsUtil.isEmpty(keyword)) {// 是来自人家搜索输入框中的关键字

                    String result = NetUtil.seach(mContext, keyword, order, 14, page_no, startPrice, endPrice,
                            category_id, search_type, SharedUtil.getUserId(ctx));
                    final ProductBean bean = ParserJson.product_list(result);

                    runOnUiThread(new Runnable() {

                        public void run() {

                            // Stops the pull header and footer and hides the dialog whatever the
                            // outcome.
                            onLoadFinish();
                            setLoadingShow(false, false, 0, null, null);

                            // Counts as success only when the bean and its query exist and
                            // getRunNumber() is 1; anything else shows connect_error with a retry.
                            if (bean != null && bean.getQuery() != null && bean.getQuery().getRunNumber() == 1) {

                                if (loadType.equals(Constants.refresh_or_first)) {// 如果是刷新 则清空数据集 否则不用

                                    list.clear();

                                    // Only the refresh path adjusts the load-more footer; when the
                                    // product list is null the footer is left as it was.
                                    if (bean.getProductList() != null)
                                        stopRefreshOrLoadMore(bean.getProductList().size());

                                    if (bean.getProductList() != null && bean.getProductList().size() > 0) {

                                        list.addAll(bean.getProductList());
                                        adapter.notifyDataSetChanged();

                                    } else {

                                        // An empty first page shows the no_data view with no retry
                                        // listener.
                                        setLoadingShow(true, false, 0, getResources().getString(R.string.no_data), null);
                                    }

                                } else {

                                    // Load-more appends the page; an empty or null page only shows
                                    // the no_more toast.
                                    if (bean.getProductList() != null && bean.getProductList().size() > 0) {

                                        list.addAll(bean.getProductList());
                                        adapter.notifyDataSetChanged();

                                    } else {

                                        Toast.makeText(mContext, Constants.no_more, 1000).show();
                                    }

                                }

                            } else {

                                setLoadingShow(true, false, 0, Constants.connect_error, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        // Retry shows the dialog and repeats the same order and
                                        // page that were captured.
                                        getSearchData(ctx, order, page_no, startPrice, endPrice, categoryId, search_type, true);

                                    }
                                });

                            }
                        }
                    });

                } else if (!ToolsUtil.isEmpty(title)
                        && !"热销专区".equals(title)) {// 来自分类列表或者本地搜索

                    // This branch sends an empty keyword, so only category_id, search_type and the
                    // price range filter the results.
                    String result = NetUtil.seach(mContext, "", order, 14, page_no, startPrice, endPrice, category_id,
                            search_type, SharedUtil.getUserId(ctx));
                    final ProductBean bean = ParserJson.product_list(result);

                    runOnUiThread(new Runnable() {

                        public void run() {

                            onLoadFinish();
                            setLoadingShow(false, false, 0, null, null);

                            if (bean != null && bean.getQuery() != null && bean.getQuery().getRunNumber() == 1) {

                                if (loadType.equals(Constants.refresh_or_first)) {// 如果是刷新 则清空数据集 否则不用

                                    list.clear();

                                    if (bean.getProductList() != null)
                                        stopRefreshOrLoadMore(bean.getProductList().size());

                                    if (bean.getProductList() != null && bean.getProductList().size() > 0) {

                                        list.addAll(bean.getProductList());
                                        adapter.notifyDataSetChanged();

                                    } else {

                                        setLoadingShow(true, false, 0, getResources().getString(R.string.no_data), null);
                                    }

                                } else {

                                    if (bean.getProductList() != null && bean.getProductList().size() > 0) {

                                        list.addAll(bean.getProductList());
                                        adapter.notifyDataSetChanged();

                                    } else {

                                        Toast.makeText(mContext, Constants.no_more, 1000).show();
                                    }

                                }

                            } else {

                                setLoadingShow(true, false, 0, Constants.connect_error, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        getSearchData(ctx, order, page_no, startPrice, endPrice, categoryId, search_type, true);

                                    }
                                });

                            }
                        }
                    });

                } else {// 来自热销专区 以标题作为搜索关键字

                    // Also reached when keyword and title are both empty, and then that empty
                    // title is what is sent as the keyword.
                    String result = NetUtil.seach(mContext, title, order, 14, page_no, startPrice, endPrice, category_id,
                            search_type, SharedUtil.getUserId(ctx));
                    final ProductBean bean = ParserJson.product_list(result);

                    runOnUiThread(new Runnable() {

                        public void run() {

                            onLoadFinish();
                            setLoadingShow(false, false, 0, null, null);

                            if (bean != null && bean.getQuery() != null && bean.getQuery().getRunNumber() == 1) {

                                if (loadType.equals(Constants.refresh_or_first)) {// 如果是刷新 则清空数据集 否则不用

                                    list.clear();

                                    if (bean.getProductList() != null)
                                        stopRefreshOrLoadMore(bean.getProductList().size());

                                    if (bean.getProductList() != null && bean.getProductList().size() > 0) {

                                        list.addAll(bean.getProductList());
                                        adapter.notifyDataSetChanged();

                                    } else {

                                        setLoadingShow(true, false, 0, getResources().getString(R.string.no_data), null);
                                    }

                                } else {

                                    if (bean.getProductList() != null && bean.getProductList().size() > 0) {

                                        list.addAll(bean.getProductList());
                                        adapter.notifyDataSetChanged();

                                    } else {

                                        Toast.makeText(mContext, Constants.no_more, 1000).show();
                                    }

                                }

                            } else {

                                setLoadingShow(true, false, 0, Constants.connect_error, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        getSearchData(ctx, order, page_no, startPrice, endPrice, categoryId, search_type, true);

                                    }
                                });

                            }
                        }
                    });

                }

            }
        });
    }

    /**
     * Stops both the refresh and load-more animations whatever started them, then stamps the
     * current time as the refresh time.
     */
    private void onLoadFinish() {
        xlv_main_search_list.stopRefresh();
        xlv_main_search_list.stopLoadMore();
        xlv_main_search_list.setRefreshTime(MyDate.dateToStrLong(new Date(System.currentTimeMillis())));
    }

    /**
     * 描述：根据返回条数决定是否显示加载更多
     */
    protected void stopRefreshOrLoadMore(int size) {

        // 14 matches the page size passed to NetUtil.seach, so a full page may have more: 14 rows
        // keep the footer, 9 remove it. A total of exactly 14 keeps the footer, and the next
        // load-more returns empty and shows the no_more toast.
        if (size == 14) {

            xlv_main_search_list.addLoadMore();

        } else {

            xlv_main_search_list.removeLoadMore();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

        Intent intent = new Intent(mContext, ProductInfoActivity.class);
        // Subtracts 1 for the list's header row at position 0, so row position 1 maps to list
        // index 0.
        intent.putExtra("productId", list.get(position - 1).getId());
        // onActivityResult acts on the result code only, so the request code 200 is not checked
        // there.
        startActivityForResult(intent, 200);
    }

    @Override
    public void onItemClickListner(View view, int position) {
    }

    @Override
    public void onItemClickListner(int flag, View view, int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking must be paired: onResume here and onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void setListViewPos(int pos) {
        // Both branches call setSelection, so the list jumps without animation on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            xlv_main_search_list.setSelection(pos);
        } else {
            xlv_main_search_list.setSelection(pos);
        }
    }

}

/*
 * Lists the current user's price inquiries in pages of 14 and lets the user open one or close it.
 * getData queues a request through the data task manager and parses it into the bean field. On the
 * UI thread it then either replaces mList (refresh or first load) or appends to it (load more),
 * depending on the loadStatus and page_no that onRefresh and onLoadMore set beforehand. mList
 * backs the adapter, so each change to it is followed by notifyDataSetChanged. The activity
 * registers itself with the application's communication listener service in onCreate and
 * unregisters in onDestroy, and refreshList re-runs getData. Closing goes through a confirm dialog
 * and then closeAskPriceByNet.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garrovia.sdmail.MyApplication;
import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.AskPriceForNeedAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.MyDialogInterface;
import com.garrovia.sdmail.inter.OfferPriceInter;
import com.garrovia.sdmail.inter.RefreshCommunicationListInter;
import com.garrovia.sdmail.model.AskListBackBean;
import com.garrovia.sdmail.model.AskListBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.MyDate;
import com.garrovia.sdmail.util.MyDialogUtil;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.garrovia.sdmail.view.xlv.XListView;
import com.garrovia.sdmail.view.xlv.XListView.IXListViewListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AskPriceForNeedActivity extends BaseActivityWithTopView implements TextWatcher, OnClickListener, OfferPriceInter,
        RefreshCommunicationListInter, IXListViewListener {
    /**
     * Backing list handed to the adapter; it is changed only on the UI thread, each time followed
     * by notifyDataSetChanged.
     */
    protected List<AskListBean> mList = new ArrayList<AskListBean>();
    /**
     * Holds the most recent page from the server; it is reassigned on each successful parse, never
     * merged.
     */
    protected List<AskListBean> resultList = new ArrayList<AskListBean>();

    private AskPriceForNeedAdapter adapter;
    private XListView xlv;
    private EditText et_search;

    /**
     * Page to request next; reset to 1 by onRefresh and incremented by onLoadMore before each
     * fetch.
     */
    private int page_no = 1;
    /**
     * Decides in getData whether a page replaces or extends mList, and which empty-result toast is
     * shown.
     */
    private String loadStatus = Constants.refresh_or_first;
    /**
     * Set inside the task just before the Runnable that reads it is posted.
     */
    private AskListBackBean bean;
    private Button bt_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.offer_price_list);
        super.onCreate(savedInstanceState);
        ToolsUtil.hideSoftInput(mContext);
        // Registered here and removed again in onDestroy, so the registration lasts only as long
        // as the activity.
        MyApplication.getInstance().communicationListenerService.addToList(this);

        // 初始化视图
        xlv = getView(R.id.xlv);
        et_search = findViewById(R.id.et_search);
        bt_search = findViewById(R.id.bt_search);
        et_search.addTextChangedListener(this);
        bt_search.setOnClickListener(this);
        xlv.setOnItemClickListener(new OnItemClick());
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(this);

        // The adapter is given mList, so getData edits that list in place and never reassigns it.
        adapter = new AskPriceForNeedAdapter(mContext, mList);
        xlv.setAdapter(adapter);
        adapter.setOfferPriceInter(this);
        getData(true);
    }

    // 设置询价单列表
    private void getData(final boolean isShowProgressDialog) {
        // Only the first load and the error retry pass true; pull-to-refresh, load more and
        // refreshList pass false.
        if (isShowProgressDialog) {
            setLoadingShow(true, true, 0, null, null);
        }
        TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

            @Override
            public void onTaskNumChanged(int count) {

            }

            @Override
            public void execute() {
                // 14 is the page size; stopRefreshOrLoadMore compares against the same number, so
                // both must change together.
                final String result = NetUtil.getAskForNeedList(mContext, SharedUtil.getUserId(mContext), 14,
                        page_no);
                bean = ParserJson.ask_list(result);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Pull indicators are stopped and the overlay hidden before the result is
                        // checked, so they end on every outcome.
                        onLoadFinish(xlv);
                        setLoadingShow(false, false, 0, null, null);
                        if (bean == null || bean.getQuery() == null || 1 != bean.getQuery().getRunNumber()) {
                            // Retry passes true and keeps the current page_no and loadStatus, so
                            // it repeats the request that failed.
                            setLoadingShow(true, false, 0, Constants.connect_error, new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    getData(true);
                                }
                            });
                            return;
                        }

                        resultList = bean.getAskpriceList();

                        // An empty or missing page leaves mList and the load-more footer as they
                        // were; only a toast tells the user: no data on a first load or refresh,
                        // no more on load more.
                        if (resultList == null || resultList.size() <= 0) {
                            if (Constants.refresh_or_first.equals(loadStatus)) {
                                Toast.makeText(mContext, getResources().getString(R.string.no_data), 1000).show();
                            } else if (Constants.load_more.equals(loadStatus)) {
                                Toast.makeText(mContext, getResources().getString(R.string.no_more), 1000).show();
                            }
                            return;
                        }

                        if (Constants.refresh_or_first.equals(loadStatus)) {
                            mList.clear();
                            mList.addAll(resultList);
                            adapter.notifyDataSetChanged();
                            // After a refresh mList holds exactly this page, so its size equals
                            // the page length; for example 14 keeps load more available, while 9
                            // removes it.
                            stopRefreshOrLoadMore(xlv, mList.size());
                        } else if (Constants.load_more.equals(loadStatus)) {
                            mList.addAll(resultList);
                            // Here the new page's length is passed, not the total; with 28 rows
                            // already shown and 5 new ones, 5 is under 14 and load more is
                            // removed.
                            stopRefreshOrLoadMore(xlv, resultList.size());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    // 关闭询价
    private void closeAskPriceByNet(final int position) {
        setLoadingShow(true, true, 0, null, null);
        TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

            @Override
            public void onTaskNumChanged(int count) {

            }

            @Override
            public void execute() {
                // position is read from mList inside the task, so it refers to the list as it
                // stands when the task runs.
                final String result = NetUtil.closeAskPrice(mContext, SharedUtil.getUserId(mContext), mList.get(position).getId());
                final QueryBean queryBean = ParserJson.query(result);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        onLoadFinish(xlv);
                        setLoadingShow(false, false, 0, null, null);
                        // Same success test as getData: a parsed body whose run number is 1; on
                        // failure the row is left unchanged.
                        if (queryBean == null || queryBean.getQuery() == null || 1 != queryBean.getQuery().getRunNumber()) {
                            Toast.makeText(mContext, "关闭失败，请重试", 1000).show();
                            return;
                        } else {
                            // Only the local row is marked closed by setting its status to "1";
                            // the list is not fetched again.
                            mList.get(position).setStatus("1");
                            adapter.notifyDataSetChanged();
                            Toast.makeText(mContext, "关闭成功", 1000).show();
                        }
                    }
                });
            }
        });
    }

    class OnItemClick implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            Intent intent = new Intent(mContext, AskDetailForNeedInfoActivity.class);
            // Item positions are one higher than mList indexes, so position 1 opens mList.get(0);
            // the whole bean goes to the detail screen as the "data" extra.
            intent.putExtra("data", mList.get(position - 1));
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The search button is shown only while the field holds text, and hidden again once it is
        // cleared.
        if (text.length() > 0) {
            bt_search.setVisibility(View.VISIBLE);
        } else {
            bt_search.setVisibility(View.GONE);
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

    @Override
    public void onRefresh() {
        // Refresh restarts from page 1, so the reply replaces mList instead of extending it.
        loadStatus = Constants.refresh_or_first;
        page_no = 1;
        getData(false);
    }

    @Override
    public void onLoadMore() {
        loadStatus = Constants.load_more;
        // The counter is advanced before the request, so page_no names the page being fetched.
        page_no++;
        getData(false);
    }

    /**
     * xlv停止加载，设置刷新时间
     * 
     * @param xlv
     */
    protected void onLoadFinish(XListView xlv) {
        xlv.stopRefresh();
        xlv.stopLoadMore();
        // Stamped with the current time whether the request succeeded or not.
        xlv.setRefreshTime(MyDate.dateToStrLong(new Date(System.currentTimeMillis())));
    }

    /**
     * 加载成功后，判断数量是否为一页的数量(14), true，表明可能还有数据，不将加载更多去掉， false，反之
     * 
     * @param length
     */
    protected void stopRefreshOrLoadMore(XListView xlv, int length) {
        if (length == 14) {
            xlv.addLoadMore();
        } else {
            xlv.removeLoadMore();
        }
    }

    @Override
    public void refreshList() {
        getData(false);
    }

    @Override
    public void intoCommitOfferView(int position) {
        
    }

    @Override
    public void closeAskPrice(final int position) {
        // The network close runs only from the dialog's confirm callback.
        MyDialogUtil.alertDialog(mContext, "您确定要关闭该询价吗？", new MyDialogInterface() {

            @Override
            public void dialogCallBack() {
                closeAskPriceByNet(position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing the addToList call in onCreate.
        MyApplication.getInstance().communicationListenerService.removeFromList(this);
        super.onDestroy();
    }
}

/*
 * Shows one list of customer orders inside OrderCustomerActivity, which holds the current index,
 * page and query parameter and also acts as the pull listener. The first resume fetches only while
 * the static isFirstGetData is still true; other loads are started through getDataFromNet. A fetch
 * runs on a background task and drops its result if the activity's current index has changed. It
 * then waits until this fragment's views exist and applies the result on the UI thread, replacing
 * the list on page 1 and appending on later pages.
 */
package com.garrovia.sdmail.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.activity.OrderCustomerActivity;
import com.garrovia.sdmail.adapter.OrderCustomerAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.OrderCustomerBack;
import com.garrovia.sdmail.model.OrderCustomerBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.view.xlv.XListView;

import java.util.ArrayList;
import java.util.List;

public class ItemCustomerFragment extends BaseFragment {

    private View rootView;
    /**
     * Static, so a single flag is shared by every instance. Once one fragment clears it, no
     * instance fetches on resume until it is set to true again.
     */
    public static boolean isFirstGetData = true;
    private List<OrderCustomerBean> list = new ArrayList<>();
    private OrderCustomerAdapter adapter;
    private XListView xlv;
    private OrderCustomerActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be OrderCustomerActivity. The adapter wraps list, so later
        // edits to list appear after notifyDataSetChanged.
        this.activity = ((OrderCustomerActivity) activity);
        adapter = new OrderCustomerAdapter(activity, list);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstGetData) {
            isFirstGetData = false;
            getDataFromNet(activity.getCurrentIndex(), activity.getPage(), activity.getParam(), "", "", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. Before reuse it is removed from its
        // old parent, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.order_fragment_item, container, false);
            xlv = rootView.findViewById(R.id.xlv_order);

            xlv.setPullLoadEnable(true);
            xlv.setPullRefreshEnable(true);
            // Pull-to-refresh and load-more events go to the host activity, not to this fragment.
            xlv.setXListViewListener(activity);
            xlv.setAdapter(adapter);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void getDataFromNet(final int index, final int page, final String param, final String startDate, final String endDate, boolean showProgressDialog) {

        if (showProgressDialog) {
            setLoadingShow(true, true, 0, null, null);
        }

        TaskManagerFactory.createDataTaskManager().addTask(new ITask() {


            @Override
            public void onTaskNumChanged(int i) {

            }

            @Override
            public void execute() {

                String result = NetUtil.order_list_customer(activity, SharedUtil.getUserId(activity), param, startDate, endDate, page);

                //只有是索引正确才能去处理。不然就不处理
                if (index == activity.getCurrentIndex()) {
                    activity.setDate();
                    final OrderCustomerBack back = ParserJson.order_list_customer(result);

                    //在去刷新UI之前，先检查view是否已经初始化
                    sleep(index);


                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The index is checked again on the UI thread because the current
                            // index can change while the runnable waits.
                            if (index == activity.getCurrentIndex()) {
                                runOnUiThread(back, page, param, startDate, endDate);

                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Polls in 10 ms steps on the worker thread until onCreateView has set rootView and xlv. It
     * stops early only when the activity's current index no longer equals index; there is no time
     * limit.
     */
    private void sleep(int index) {
        while (true) {

            if (rootView == null || xlv == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (index != activity.getCurrentIndex()) {
                    break;
                }
            } else {
                break;
            }
        }
    }

    private void runOnUiThread(OrderCustomerBack back, int page, String param, String startDate, String endDate) {

        if (getActivity() == null || xlv == null) return;

        // Clears the loading panel and both pull states before any outcome is shown.
        setLoadingShow(false, false, 0, null, null);
        xlv.stopLoadMore();
        xlv.stopRefresh();
        if (back == null || back.getQuery() == null || back.getQuery().getRunNumber() != 1) {


            connectError(page, param, startDate, endDate);


        } else if (back.getOrderList() == null || back.getOrderList().size() <= 0) {

            dataNull(page, xlv);

        } else {
            List<OrderCustomerBean> temp = back.getOrderList();
            // Page 1 replaces the list and later pages append. For example, page 1 with 6 rows and
            // then page 2 with 4 rows leaves 10 rows, and load-more is removed.
            if (page == 1) {
                list.clear();
            }
            list.addAll(temp);
            adapter.notifyDataSetChanged();
            // 返回满一页（6条）时才可能还有更多数据
            if (temp.size() == 6) {
                xlv.addLoadMore();
            } else {
                xlv.removeLoadMore();
            }
        }
    }

    private boolean listIsNull() {
        return list == null || list.size() == 0;
    }

    protected void dataNull(int page, XListView xlv) {
        // An empty page 1 means there are no orders: the empty hint is shown and old rows are
        // cleared. An empty later page only ends paging.
        if (page == 1) {
            setLoadingShow(true, false, 0, Constants.data_null, null);
            list.clear();
            adapter.notifyDataSetChanged();
        } else {
            xlv.removeLoadMore();
        }
    }

    protected void connectError(final int page, final String param,
                                final String startDate, final String endDate) {
        // The error panel with retry appears only when no rows are listed. Retry asks again for
        // the same page under the activity's current index.
        if (listIsNull()) {
            setLoadingShow(true, false, 0, Constants.connect_error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDataFromNet(activity.getCurrentIndex(), page, param, startDate, endDate, true);

                }
            });
        }
    }
}

/*
 * Shows one price inquiry and the reply offered on it, read-only. onCreate reads the inquiry id
 * from the launching Intent and binds the views. initData then queues a network fetch through the
 * data task manager; the JSON is parsed inside that task and the result is posted back with
 * runOnUiThread, where the inquiry fields and the reply fields are written into the views. A
 * failed or unsuccessful response replaces the page with an error view whose click repeats the
 * whole fetch.
 */
package com.garrovia.sdmail.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.AskDetailForOfferBack;
import com.garrovia.sdmail.model.AskListBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.view.xlv.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AskDetailForOfferInfoActivity extends BaseActivityWithTopView implements OnClickListener {

    private TextView tv_store_name;
    private TextView tv_connection_person;
    private TextView tv_tel;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_product_name;
    private TextView tv_count;
    private TextView tv_note;
    private XListView xlv;
    private ImageView iv_img;

    private TextView tv_reply_price;
    private TextView tv_reply_time;
    private TextView tv_reply_connection_person;
    private TextView tv_reply_tel;
    private TextView tv_reply_remark;

    protected List<AskListBean> mList = new ArrayList<AskListBean>();
    protected List<AskListBean> resultList = new ArrayList<AskListBean>();

    private int page_no = 1;
    private String loadStatus = Constants.refresh_or_first;

    /**
     * Inquiry id taken from the "id" Intent extra; it is sent unchanged with the request, so a
     * missing extra leaves it null.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ask_detail_layout_for_offer);
        super.onCreate(savedInstanceState);
        // The order matters: id must be read before initData sends it, and initView must bind the
        // views before the UI-thread callback writes into them.
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        id = getIntent().getStringExtra("id");
    }

    private void initData() {
        // Shows the blocking loading overlay; the callback hides it on every outcome, before
        // either filling the views or switching to the error view.
        setLoadingShow(true, true, 0, null, null);
        TaskManagerFactory.createDataTaskManager().addTask(new ITask() {

            @Override
            public void onTaskNumChanged(int count) {

            }

            @Override
            public void execute() {
                // The request and the parse both happen inside the task; only the finished parse
                // result is handed to the UI thread below.
                final String result = NetUtil.getAskDetailForOffer(mContext, SharedUtil.getUserId(mContext), id);
                final AskDetailForOfferBack back = ParserJson.ask_detail_for_offer(result);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        setLoadingShow(false, true, 0, null, null);
                        // Success needs a parsed body, a query status and a run number of exactly
                        // 1; a null parse result or any other run number goes to the error branch.
                        if (back != null && back.getQuery() != null && back.getQuery().getRunNumber() == 1) {
                            // The inquiry part and the reply part are checked separately, so a
                            // response with no reply map fills the inquiry views and leaves the
                            // reply views as laid out.
                            if (back.getSapMap() != null) {
                                tv_store_name.setText(back.getSapMap().getuStoreName());
                                tv_connection_person.setText(back.getSapMap().getuName());
                                tv_tel.setText(back.getSapMap().getUstorePhone());
                                tv_title.setText(back.getSapMap().getUtitle());
                                loadImg(back.getSapMap().getUprouctImg(), iv_img, 600.0F);
                                tv_time.setText(back.getSapMap().getUcreateTime());
                                tv_product_name.setText(back.getSapMap().getUproductName());
                                tv_count.setText(back.getSapMap().getUproductNum());
                                tv_note.setText(back.getSapMap().getUremark());
                            }

                            if (back.getSrpMap() != null) {
                                tv_reply_price.setText(back.getSrpMap().getsPrice());
                                tv_reply_time.setText(back.getSrpMap().getsCreateTime());
                                tv_reply_connection_person.setText(back.getSrpMap().getsStoreName());
                                tv_reply_tel.setText(back.getSrpMap().getsStorePhone());
                                tv_reply_remark.setText(back.getSrpMap().getsRemark());
                            }

                        } else {
                            // Retry calls initData again, which shows the loading overlay and
                            // queues a fresh request with the same id.
                            setLoadingShow(true, false, 0, Constants.connect_error, new OnClickListener() {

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
     * Only binds views and sets the top bar; the text is filled in later by initData's callback.
     */
    private void initView() {
        setTitle("询价详情");
        setLeftTextView("返回", new OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_store_name = getView(R.id.tv_store_name);
        tv_connection_person = getView(R.id.tv_connection_person);
        tv_tel = getView(R.id.tv_tel);
        tv_title = getView(R.id.tv_title);
        tv_time = getView(R.id.tv_time);
        tv_product_name = getView(R.id.tv_product_name);
        tv_count = getView(R.id.tv_count);
        tv_note = getView(R.id.tv_note);
        xlv = getView(R.id.xlv);
        iv_img = getView(R.id.iv_img);

        tv_reply_price = getView(R.id.tv_reply_price);
        tv_reply_time = getView(R.id.tv_reply_time);
        tv_reply_connection_person = getView(R.id.tv_reply_connection_person);
        tv_reply_tel = getView(R.id.tv_reply_tel);
        tv_reply_remark = getView(R.id.tv_reply_remark);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below so MobclickAgent can time this page's session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}

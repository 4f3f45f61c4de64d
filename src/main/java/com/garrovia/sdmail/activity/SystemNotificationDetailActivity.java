/*
 * Shows one system message. The message id and title arrive as intent extras, and the title is
 * used for the bar, with a fixed fallback when it is empty. initData shows a loading state and
 * runs a background task that fetches and parses the detail by id. It then hands the result to the
 * UI thread, which fills the title, time and content views. When the fetch fails or the server
 * rejects it, the loading view shows Constants.connect_error, and tapping it calls initData again.
 */
package com.garrovia.sdmail.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.SystemDetailBackBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SystemNotificationDetailActivity extends BaseActivityWithTopView
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tv_title, tv_time, tv_content;
    private String id, title;

    private ArrayList<String> list = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.system_notification_detail_layout);
        super.onCreate(savedInstanceState);
        // A missing extra leaves id null, and it is passed to the detail request as is.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        setTitle(ToolsUtil.isEmpty(title) ? "系统通知详情" : title);
        setLeftTextView("返回", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_time = getView(R.id.tv_time);
        tv_title = getView(R.id.tv_title);
        tv_content = getView(R.id.tv_content);

        // initData runs last because its UI runnable writes into the three text views bound just
        // above.
        initData();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int index, long rowId) {
        skip("postion", index, SystemNotificationDetailActivity.class, false);
    }


    private void initData() {
        // Each call, including a retry, shows the loading state again and queues a fresh task.
        setLoadingShow(true, true, 0, null, null);
        TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
            @Override
            public void onTaskNumChanged(int taskNum) {
            }

            @Override
            public void execute() {
                String result = NetUtil.getSystemMsgDetail(mContext, id);
                // The parse runs inside execute, and only the result crosses to the UI thread
                // through the final back variable.
                final SystemDetailBackBean back = ParserJson.system_msg_detail(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingShow(false, false, 0, null, null);
                        // Success requires runNumber 1; a null response, a null query or any other
                        // value goes to the retry branch.
                        if (back != null && back.getQuery() != null && 1 == back.getQuery().getRunNumber()) {
                            // A successful reply with no message keeps the text views empty and
                            // only shows a toast.
                            if (back.getMessage() != null) {
                                tv_title.setText(ToolsUtil.nullToString(back.getMessage().getTitle()));
                                tv_time.setText(ToolsUtil.nullToString(back.getMessage().getSendTime()));
                                tv_content.setText(ToolsUtil.nullToString(back.getMessage().getContent()));
                            } else {
                                Toast.makeText(mContext, "暂无数据", 1000).show();
                            }
                        } else {
                            // The loading view is reused as an error view, and its click listener
                            // calls initData. A retry therefore repeats the whole fetch, and
                            // another failure ends up back here.
                            setLoadingShow(true, false, 0, Constants.connect_error,
                                    new View.OnClickListener() {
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

}

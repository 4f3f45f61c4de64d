/*
 * Lets the user pick one store category and hands the choice back to the screen that opened it. On
 * creation it starts a background task that fetches the categories for the current user and parses
 * them. The task then appends the parsed categories, on the UI thread, to mList, which the list
 * adapter also renders. Tapping a row returns that category's id and name as the activity result
 * under Constants.responseCodeForStoreType and closes the screen. A failed or rejected fetch shows
 * the server's reason in a toast.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.StoreTypeListAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.StoreTypeListBean;
import com.garrovia.sdmail.model.TypeBean;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.util.ToolsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StoreTypeSelectActivity extends BaseActivityWithTopView implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView lv_type;

    private StoreTypeListAdapter adapter;

    /**
     * The adapter is built over this same list object, so appending to it and notifying the
     * adapter is how rows appear; onItemClick indexes it directly.
     */
    private List<TypeBean> mList = new ArrayList<TypeBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this call has
        // to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.store_type_layout);
        super.onCreate(savedInstanceState);
        initView();
        setTitle("类型选择");
        setLeftTextView("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getType is called only here, once per creation, so the appended categories are not
        // duplicated.
        getType();
    }

    private void initView() {
        lv_type = getView(R.id.lv_type);
        adapter = new StoreTypeListAdapter(mContext, mList);
        lv_type.setAdapter(adapter);
        lv_type.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void getType() {
        // The loading indicator is turned off inside the UI runnable on both the success and the
        // failure branch.
        setLoadingShow(true, true, 0, null, null);
        TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
            @Override
            public void onTaskNumChanged(int taskNum) {
            }

            @Override
            public void execute() {
                String result = NetUtil.getTypeForOneStore(mContext, SharedUtil.getUserId(mContext));

                final StoreTypeListBean back = ParserJson.getStoreType(result);
                // Views and the adapter's list are touched only inside this runnable, on the UI
                // thread, never in execute itself.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingShow(false, true, 0, null, null);
                        // Only runNumber 1 counts as success; a null response, a null query or any
                        // other runNumber falls to the toast.
                        if (back != null && back.getQuery() != null && back.getQuery().getRunNumber() == 1) {
                            if (back.getCategory() != null) {
                                mList.addAll(back.getCategory());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // When back or its query is null there is no reason to show, so null
                            // is passed through nullToString instead.
                            Toast.makeText(StoreTypeSelectActivity.this.mContext, ToolsUtil.nullToString(back != null && back.getQuery() != null ? back.getQuery().getReson() : null), 1000).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long rowId) {
        Intent i = new Intent();
        // This list has no header row, so index maps straight to mList: the first row, index 0,
        // returns mList.get(0).
        i.putExtra("type_id", mList.get(index).getCateId());
        i.putExtra("type_name", mList.get(index).getCateName());
        setResult(Constants.responseCodeForStoreType, i);
        finish();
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

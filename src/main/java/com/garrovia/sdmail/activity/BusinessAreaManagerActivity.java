/*
 * Shows the user's business areas in a slide list and opens the add screen for new ones. onCreate
 * sets up the header, binds one adapter to mList and calls initData. initData fetches and parses
 * the list, then refills mList on the UI thread. setList changes mList in place and then notifies
 * the adapter. When the add screen finishes with result code 300, the list is fetched again.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.BusinessAreaManagerAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.model.BusinessAreaManagerBack;
import com.garrovia.sdmail.model.BusinessAreaManagerBean;
import com.garrovia.sdmail.model.BusinessAreaManagerBeanCopy;
import com.garrovia.sdmail.util.Constants;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.garrovia.sdmail.view.slideview.SlideListView2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BusinessAreaManagerActivity extends BaseActivityWithTopView {
    
    private SlideListView2                   slv;
    /**
     * Passed to the adapter once in onCreate; afterwards it is only cleared and refilled, never
     * replaced, so the adapter keeps seeing the same instance.
     */
    private List<BusinessAreaManagerBean>    mList = new ArrayList<BusinessAreaManagerBean>();
    private BusinessAreaManagerAdapter       adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.business_area_manager);
        super.onCreate(savedInstanceState);
        slv = getView(R.id.slv);
        setTitle("商圈管理");
        setLeftTextView("返回", new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        tv_top_right.setVisibility(View.VISIBLE);
        tv_top_right.setBackgroundResource(R.drawable.add);
        ViewGroup.LayoutParams params = tv_top_right.getLayoutParams();
        // LayoutParams sizes are in pixels, so the add icon is 35 by 35 pixels whatever the screen
        // density.
        params.width = 35;
        params.height = 35;
        tv_top_right.setLayoutParams(params);
        tv_top_right.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Request code 200 is not checked; onActivityResult reacts only to the result
                // code.
                startActivityForResult(new Intent(mContext, BusinessAreaManagerAddActivity.class),
                        200);
            }
        });
        // 加载适配器
        adapter = new BusinessAreaManagerAdapter(mContext, mList);
        slv.setAdapter(adapter);
        initData();
    }
    
    private void initData() {
        setLoadingShow(true, true, 0, null, null);
        TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
            @Override
            public void onTaskNumChanged(int taskNum) {
                
            }
            
            @Override
            public void execute() {
                // The call returns the response text directly. It is parsed here, and only the
                // parsed result is handed to the UI thread.
                String result = NetUtil.getBusinessAreaList(mContext,
                        SharedUtil.getUserId(mContext), "", "1", "0");
                final BusinessAreaManagerBack back = ParserJson.business_area_list(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingShow(false, false, 0, null, null);
                        // Any missing piece, or a run number other than 1, counts as a failure.
                        // The retry listener reruns the whole load, including the loading display.
                        if (back == null || back.getQuery() == null
                                || 1 != back.getQuery().getRunNumber()
                                || back.getCircle_list() == null) {
                            setLoadingShow(true, false, 0, Constants.connect_error,
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            initData();
                                        }
                                    });
                            return;
                        }
                        // An empty list shows the no-data text and returns before setList, so
                        // mList is left untouched.
                        if (back.getCircle_list().size() == 0) {
                            setLoadingShow(true, false, 0, getString(R.string.no_data), null);
                            return;
                        }
                        setList(back.getCircle_list());
                    }
                });
                
            }
        });
    }
    
    /**
     * Each returned item is wrapped in a fresh bean through setCopy. For example, three items from
     * the server give exactly three beans, replacing whatever mList held.
     */
    private void setList(List<BusinessAreaManagerBeanCopy> list) {
        mList.clear();
        for (BusinessAreaManagerBeanCopy copy : list) {
            BusinessAreaManagerBean mBean = new BusinessAreaManagerBean();
            mBean.setCopy(copy);
            mList.add(mBean);
        }
        adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add screen sets result 300 with an empty Intent on success, so data is non-null
        // then. A back press finishes without a result, so data is null and nothing reloads.
        if (null == data) {
            return;
        }
        switch (resultCode) {
        case 300:
            initData();
            break;
        
        default:
            break;
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking needs these onResume and onPause calls paired.
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
}

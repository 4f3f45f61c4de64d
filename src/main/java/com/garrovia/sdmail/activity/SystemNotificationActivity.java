/*
 * Shows the user's system messages in the list screen that BaseXListViewActivity provides, with
 * getResult fetching and parsing the rows. The activity registers with the application's message
 * listener service, which can call onRefreshList to trigger onRefresh, and it unregisters in
 * onDestroy. Tapping a message opens the detail screen and marks the row read locally. Leaving
 * through the back button or the back key goes to SplashActivity when no MainActivity is found.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garrovia.sdmail.MyApplication;
import com.garrovia.sdmail.adapter.SystemMsgAdapter;
import com.garrovia.sdmail.inter.MsgRefreshInter;
import com.garrovia.sdmail.model.SystemMsgBean;
import com.garrovia.sdmail.model.SystemMsgListBackBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SystemNotificationActivity extends BaseXListViewActivity<SystemMsgBean> implements MsgRefreshInter {

    @Override
    public void initOption() {
        setTitle("系统消息");
        // This registration is paired with removeFromList in onDestroy, so the service stops
        // calling back into this activity once it is destroyed.
        MyApplication.getInstance().msgListenerService.addToList(this);
        setLeftTextView("返回", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no MainActivity open there is nothing to return to, so the app is restarted
                // through SplashActivity.
                if (!MyApplication.getInstance().findActivity(MainActivity.class)) {
                    skip(SplashActivity.class, true);
                } else {
                    finish();
                }
            }

        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long rowId) {
                // list positions are offset by one for the list header
                Intent intent = new Intent();
                intent.setClass(mContext, SystemNotificationDetailActivity.class);
                intent.putExtra("id", mList.get(position - 1).getId());
                intent.putExtra("title", mList.get(position - 1).getTitle());
                mContext.startActivity(intent);
                // The row is marked read in memory only, with readStatus "1", so the adapter
                // redraws it without a refetch. The first message sits at position 1 and is mList
                // index 0.
                mList.get(position - 1).setReadStatus("1");
                adapter.notifyDataSetChanged();
            }

        });
        adapter = new SystemMsgAdapter(mContext, mList);
        mListView.setAdapter(adapter);

        initData();
    }

    @Override
    public List<SystemMsgBean> getResult() {
        String result = NetUtil.getSystemMsgList(mContext, SharedUtil.getUserId(mContext));
        SystemMsgListBackBean back = ParserJson.system_msg_list(result);
        // A null response yields null; a parsed response can still carry a null message list.
        if (back != null)
            return back.getMessageList();
        else
            return null;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed still runs after skip, so this screen closes in either case.
        if (!MyApplication.getInstance().findActivity(MainActivity.class)) {
            skip(SplashActivity.class, true);
        }
        super.onBackPressed();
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
    public void onRefreshList() {
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().msgListenerService.removeFromList(this);
        super.onDestroy();
    }
}

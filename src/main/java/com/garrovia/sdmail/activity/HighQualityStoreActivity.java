/*
 * Shows a list of stores in rows of up to two, fetched page by page from the network for the
 * current user. initOption and onResume both build a HighQualityStoreAdapter over the inherited
 * mList, hide dividers, turn off pull-up loading and call initData. getResult is the base-class
 * hook that fetches the current page, parses it and groups the stores into pairs. MobclickAgent is
 * told about each resume and pause.
 */
package com.garrovia.sdmail.activity;

import android.view.View;

import com.garrovia.sdmail.adapter.HighQualityStoreAdapter;
import com.garrovia.sdmail.model.HighQualityStoreBean;
import com.garrovia.sdmail.model.HighQualityStoreListBean;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: HighQualityStoreActivity
 * @Description: 优质店铺Activity
 */
public class HighQualityStoreActivity extends BaseXListViewActivity<List<HighQualityStoreBean>> {
    @Override
    public void initOption() {
        setTitle("优质店铺");
        setLeftTextView("返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adapter = new HighQualityStoreAdapter(mContext, mList);
        mListView.setDividerHeight(0);
        mListView.setAdapter(adapter);
        // 设置上拉加载为不可用
        mListView.setPullLoadEnable(false);

        // 初始化数据
        initData();
    }

    @Override
    public List<List<HighQualityStoreBean>> getResult() {

        // Asks for page `page` with a size of 14 for the stored user id. Null is returned when
        // parsing fails or the response has no store list.
        String result = NetUtil.HighQualityStore(mContext, SharedUtil.getUserId(mContext), page, 14);
        HighQualityStoreListBean back = ParserJson.HighQualityStore(result);
        if (back != null && back.getStore_list()!= null) {

            List<HighQualityStoreBean> storeList = back.getStore_list();
            List<List<HighQualityStoreBean>> list = new ArrayList<>();

            // Steps by two so each row holds store i and store i+1. For example, 5 stores give
            // rows [0,1], [2,3] and [4]. An empty pair ends the loop and returns the rows built so
            // far.
            for (int i = 0; i < storeList.size(); i += 2) {
                List<HighQualityStoreBean> tempList = getList(storeList, i);
                if (tempList.size() <= 0) return list;
                list.add(tempList);
            }
            return list;
        }
        return null;
    }

    /**
     * 取出第i个及第i+1个店铺（存在时）组成一行
     */
    private List<HighQualityStoreBean> getList(List<HighQualityStoreBean> templist, int i) {
        List<HighQualityStoreBean> list = new ArrayList<>();
        if (i < templist.size())
            list.add(templist.get(i));
        // Adds the second store only if index i+1 exists. With 5 stores and i = 4, the test is 4 <
        // 4, which is false, so that row has one store.
        if (i < templist.size() - 1)
            list.add(templist.get(i +1));
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 初始化
        adapter = new HighQualityStoreAdapter(mContext, mList);
        mListView.setDividerHeight(0);
        mListView.setAdapter(adapter);
        // 设置上拉加载为不可用
        mListView.setPullLoadEnable(false);

        // 初始化数据
        initData();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

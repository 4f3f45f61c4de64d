/*
 * Shows business areas as groups of an expandable list, loading each group's partners only when
 * the group is first expanded. getBusinessArea fetches the areas, and setPartnerlist turns them
 * into groups with empty child lists and builds a new adapter. A click on a group that has no
 * children yet calls getBusinessPartner, which fills that group's children. A long press on a
 * partner opens a dialog to either set its area in another screen or delete it, and both read the
 * partner through the shared group and child positions. A successful delete or a result code of
 * 300 reloads the whole list, which empties every child list again.
 */
package com.garrovia.sdmail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.Toast;

import com.garrovia.sdmail.R;
import com.garrovia.sdmail.adapter.BusinessPartnerAdapter;
import com.garrovia.sdmail.http.ITask;
import com.garrovia.sdmail.http.TaskManagerFactory;
import com.garrovia.sdmail.inter.MyDialogInterface2;
import com.garrovia.sdmail.model.BusinessAreaManagerBack;
import com.garrovia.sdmail.model.BusinessAreaManagerBeanCopy;
import com.garrovia.sdmail.model.BusinessPartnerBean;
import com.garrovia.sdmail.model.BusinessPartnerChildBack;
import com.garrovia.sdmail.model.BusinessPartnerChildBean;
import com.garrovia.sdmail.model.QueryBean;
import com.garrovia.sdmail.util.MyDialogUtil;
import com.garrovia.sdmail.util.NetUtil;
import com.garrovia.sdmail.util.ParserJson;
import com.garrovia.sdmail.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BusinessPartnerActivity extends BaseActivityWithTopView {
    
    private ExpandableListView        elv;
    private BusinessPartnerAdapter    adapter;
    /**
     * Null until the first successful area load. Each reload clears and refills it, and a new
     * adapter is built around it.
     */
    private List<BusinessPartnerBean> partnerlist;
    /**
     * curgroupPosition and curchildPosition are shared. Group clicks and the context menu set
     * them. Deleting and partner lookup read them, and a partner fetch reads the group it is for.
     */
    private int                       curgroupPosition;
    private int                       curchildPosition;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.business_partner);
        super.onCreate(savedInstanceState);
        setTitle("生意伙伴");
        setLeftTextView("返回", new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        elv = getView(R.id.elv);
        elv.setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                // Stored before the check below so that partnerListIsNull reads the clicked group.
                curgroupPosition = groupPosition;
                // Only a collapsed group with no children starts a fetch. Collapsing a group, or
                // reopening one that is already filled, reuses the children it has.
                if (!elv.isGroupExpanded(groupPosition) && partnerListIsNull()) {
                    getBusinessPartner(partnerlist.get(groupPosition).getCircle_id());
                }
                // Returning false lets the list expand or collapse the group as usual. Fetched
                // partners appear later through notifyDataSetChanged.
                return false;
            }
        });
        // Lets long presses on the list reach onCreateContextMenu.
        registerForContextMenu(elv);
        getBusinessArea();
    }
    
    private void showDialog() {
        // In the callback, item 0 maps to partnerSet and item 1 maps to deletePartner.
        MyDialogUtil.alertDialogList(mContext, "选择", new String[] {
                "为生意伙伴设置商圈", "删除生意伙伴"
        }, new MyDialogInterface2() {
            @Override
            public void dialogCallBack(int which) {
                if (which == 0) {
                    partnerSet();
                } else if (1 == which) {
                    deletePartner();
                }
            }
        }, true, true);
    }
    
    private void partnerSet() {
        Intent mIntent = new Intent(mContext, BusinessPartnerSelectActivity.class);
        // The partner id comes from the group and child positions last set by the context menu.
        mIntent.putExtra("friendid", getPartnerId());
        mIntent.putExtra("tag", "1");
        mIntent.putExtra("from", "2");
        // Request code 200 is not checked; onActivityResult reacts only to the result code.
        startActivityForResult(mIntent, 200);
    }
    
    private void deletePartner() {
        setLoadingShow(true, true, 0, null, null);
        TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
            
            @Override
            public void onTaskNumChanged(int taskNum) {
                
            }
            
            @Override
            public void execute() {
                // getPartnerId runs inside the task, so it reads the shared positions when the
                // task runs, not when the dialog was answered.
                String str = NetUtil.partner_delete(mContext, SharedUtil.getUserId(mContext),
                        getPartnerId());
                final QueryBean bean = ParserJson.query(str);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bean != null && bean.getQuery() != null
                                && bean.getQuery().getRunNumber() == 1) {
                            Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT).show();
                            // On success the loading display is not cleared here; getBusinessArea
                            // shows it again and clears it when the reload ends.
                            getBusinessArea();
                        } else {
                            setLoadingShow(false, false, 0, null, null);
                            Toast.makeText(mContext, "删除失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
    
    private void getBusinessArea() {
        setLoadingShow(true, true, 0, null, null);
        TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
            @Override
            public void onTaskNumChanged(int taskNum) {}
            
            @Override
            public void execute() {
                // This is the same list call the area manager screen makes, except that the last
                // argument is "1" rather than "0".
                String result = NetUtil.getBusinessAreaList(mContext,
                        SharedUtil.getUserId(mContext), "", "1", "1");
                final BusinessAreaManagerBack back = ParserJson.business_area_list(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingShow(false, false, 0, null, null);
                        if (back == null || back.getQuery() == null
                                || 1 != back.getQuery().getRunNumber()
                                || back.getCircle_list() == null) {
                            // On failure, or when the list is empty, partnerlist and the adapter
                            // keep what they already had.
                            Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (back.getCircle_list().size() == 0) {
                            Toast.makeText(mContext, "数据为空！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        setPartnerlist(back.getCircle_list());
                    }
                });
            }
        });
    }
    
    private void setPartnerlist(List<BusinessAreaManagerBeanCopy> list) {
        if (partnerlist == null) {
            partnerlist = new ArrayList<BusinessPartnerBean>();
        } else {
            partnerlist.clear();
        }
        for (BusinessAreaManagerBeanCopy copy : list) {
            BusinessPartnerBean bean = new BusinessPartnerBean();
            // Each group copies the area fields and starts with an empty child list, so after
            // every load each group fetches its partners on its first expansion.
            bean.setCircle_canedit(copy.getCircle_canedit());
            bean.setCircle_friend_list(new ArrayList<BusinessPartnerChildBean>());
            bean.setCircle_id(copy.getCircle_id());
            bean.setCircle_isselect(copy.getCircle_isselect());
            bean.setCircle_name(copy.getCircle_name());
            bean.setCircle_friend_count(copy.getCircle_friend_count());
            partnerlist.add(bean);
        }
        // A fresh adapter is created and set on every load rather than notifying the old one.
        adapter = new BusinessPartnerAdapter(mContext, partnerlist);
        elv.setAdapter(adapter);
    }
    
    private void getBusinessPartner(final String circleId) {
        // Uses the six-argument form of setLoadingShow with a one-element flag array.
        setLoadingShow(true, false, 0, null, null, new boolean[] {
            true
        });
        // Captures the group now, so a later click that changes curgroupPosition cannot send these
        // partners to a different group.
        final int groupPosition = curgroupPosition;
        TaskManagerFactory.createDataTaskManager().addTask(new ITask() {
            @Override
            public void onTaskNumChanged(int taskNum) {}
            
            @Override
            public void execute() {
                String strResult = NetUtil.business_partner(mContext,
                        SharedUtil.getUserId(mContext), circleId);
                final BusinessPartnerChildBack back = ParserJson.jsonBusinessPartnerChild(strResult);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLoadingShow(false, false, 0, null, null);
                        // A failed or empty reply leaves the group's child list empty, so the next
                        // click on that collapsed group tries again.
                        if (back == null || back.getQuery() == null
                                || back.getQuery().getRunNumber() != 1
                                || back.getCircle_friend_list() == null) {
                            Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (back.getCircle_friend_list().size() == 0) {
                            Toast.makeText(mContext, "数据为空！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The children are stored under the group that was clicked for them.
                        List<BusinessPartnerChildBean> list = partnerlist.get(groupPosition)
                                .getCircle_friend_list();
                        // Clearing first means the reply replaces the children rather than adding
                        // to them. For example, a reply of 5 partners leaves exactly 5 children.
                        list.clear();
                        list.addAll(back.getCircle_friend_list());
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
    
    /**
     * Returns true when the group at curgroupPosition has no child list or an empty one. It needs
     * partnerlist to be loaded, which holds whenever groups are on screen, since groups exist only
     * after setPartnerlist.
     */
    private boolean partnerListIsNull() {
        List<BusinessPartnerChildBean> list = partnerlist.get(curgroupPosition)
                .getCircle_friend_list();
        return (null == list || 0 == list.size());
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with result 300 triggers a reload. Unlike the area manager screen, this
        // one does not require a non-null data Intent.
        if (300 == resultCode) {
            getBusinessArea();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    private String getPartnerId() {
        // Valid only after a long press on a child. For example, group 2 and child 0 give the id
        // of the first partner in the third area.
        return partnerlist.get(curgroupPosition).getCircle_friend_list().get(curchildPosition)
                .getFriend_id();
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) menuInfo;
        // For a group long press, getPackedPositionChild returns -1. That value is stored, but no
        // dialog opens for groups, so getPartnerId never reads it.
        int pos = ExpandableListView.getPackedPositionType(info.packedPosition);
        int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        int child = ExpandableListView.getPackedPositionChild(info.packedPosition);
        curgroupPosition = group;
        curchildPosition = child;
        switch (pos) {
        case ExpandableListView.PACKED_POSITION_TYPE_GROUP:
            
            break;
        case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
            // No menu items are added here; the choices come from this dialog instead.
            showDialog();
            break;
        }
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Nothing is handled here because the context menu is given no items.
        return super.onContextItemSelected(item);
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

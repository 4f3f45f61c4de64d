/*
 * Response bean holding the group_list of GroupBuyBean entries beside the inherited Query.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * @说明: 团购列表bean
 */
public class GroupBuyListBean extends BaseBackBean{
    private List<GroupBuyBean> group_list;

    public List<GroupBuyBean> getGroup_list() {
        return group_list;
    }
}

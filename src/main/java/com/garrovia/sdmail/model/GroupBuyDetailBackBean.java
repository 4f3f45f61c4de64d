/*
 * Response bean nesting one GroupBuyDetailBean as group beside the inherited Query.
 */
package com.garrovia.sdmail.model;

/**
 * @说明: 团购的详情页面的bean
 */
public class GroupBuyDetailBackBean extends BaseBackBean{
    private GroupBuyDetailBean group;

    public GroupBuyDetailBean getGroup() {
        return group;
    }
}

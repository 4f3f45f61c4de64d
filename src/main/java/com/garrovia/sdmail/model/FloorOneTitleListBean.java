/*
 * Response bean holding the item_list of FloorOneTitleBean sections beside the inherited Query.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * @说明: 首页的一些List
 */
public class FloorOneTitleListBean extends BaseBackBean{
    private List<FloorOneTitleBean> item_list;

    public List<FloorOneTitleBean> getItem_list() {
        return item_list;
    }
}

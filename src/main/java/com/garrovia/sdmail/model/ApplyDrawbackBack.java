/*
 * Response bean listing ApplyDrawbackBean entries for the return-request page, beside the
 * inherited Query.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * @说明: 申请退货（页面）的一些bean
 */
public class ApplyDrawbackBack extends BaseBackBean{
    private List<ApplyDrawbackBean> orderList;

    public List<ApplyDrawbackBean> getOrderList() {
        return orderList;
    }
}

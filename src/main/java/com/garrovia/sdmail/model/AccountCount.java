/*
 * Response bean that adds an OrderListCount to the Query inherited from BaseBackBean.
 */
package com.garrovia.sdmail.model;

/**
 * @说明: 个人中心的订单统计
 */
public class AccountCount extends BaseBackBean{
    private OrderListCount order_list;

    public OrderListCount getOrder_list() {
        return order_list;
    }
}

/*
 * Response bean listing CartToShopBean products in poroduct_list for order creation, beside the
 * inherited Query.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * @说明: 购物车生成订单接口
 */
public class CartToShopBack extends BaseBackBean{
    private List<CartToShopBean> poroduct_list;

    public List<CartToShopBean> getPoroduct_list() {
        return poroduct_list;
    }
}

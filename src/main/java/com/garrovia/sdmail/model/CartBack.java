/*
 * Cart response bean holding a product_list of CartBean rows and a totalMoney double, beside the
 * inherited Query.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * @说明: 购物车
 */
public class CartBack extends BaseBackBean{
    private double totalMoney;
    private List<CartBean> product_list;

    public double getTotalMoney() {
        return totalMoney;
    }

    public List<CartBean> getProduct_list() {
        return product_list;
    }
}

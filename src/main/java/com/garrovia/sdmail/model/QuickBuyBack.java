/*
 * Extends BaseBackBean with a list of QuickBuyBean rows under productList.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * 快速购买列表类
 */
public class QuickBuyBack extends BaseBackBean {
    private List<QuickBuyBean> productList;

    public List<QuickBuyBean> getProductList() {
        return productList;
    }
}

/*
 * Extends BaseBackBean with a single ProductInfoBean detail object.
 */
package com.garrovia.sdmail.model;

/**
 * 商品详情
 */

public class ProductInfoBack extends BaseBackBean {

    private ProductInfoBean product;

    public ProductInfoBean getProduct() {
        return product;
    }
}

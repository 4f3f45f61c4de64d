/*
 * Extends BaseBackBean with a list of ProductItem entries; getProductList returns null until the
 * list is assigned.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * 类目产品列表
 */

public class ProductBean extends BaseBackBean {
    private List<ProductItem> productList;

    public List<ProductItem> getProductList() {
        return productList;
    }


}

/*
 * Response bean holding the product_class list of CategoryBean entries beside the inherited Query.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * @说明: 商品分类
 */
public class CategoryBack extends BaseBackBean{
    private List<CategoryBean> product_class;

    public List<CategoryBean> getProduct_class() {
        return product_class;
    }
}

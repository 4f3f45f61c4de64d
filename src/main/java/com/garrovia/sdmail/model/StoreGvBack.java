/*
 * Extends BaseBackBean with a list of StoreGvBean items under product_list.
 */
package com.garrovia.sdmail.model;

import java.util.List;

public class StoreGvBack extends BaseBackBean {

    private List<StoreGvBean> product_list;

    public List<StoreGvBean> getProduct_list() {
        return product_list;
    }

}

/*
 * Extends BaseBackBean with a list of TypeBean categories in the field category.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * 商家类别
 */

public class StoreTypeListBean extends BaseBackBean {


    private List<TypeBean> category;

    public List<TypeBean> getCategory() {
        return category;
    }


}

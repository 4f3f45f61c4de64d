/*
 * Extends BaseBackBean with an ad string, a StoreMapBean and a list of StoreCategoryBean; each can
 * be null on its own.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * 门店首页分类实体类
 */

public class StoreCategoryBack extends BaseBackBean {

    private String storeAd;
    private StoreMapBean storeMap;
    private List<StoreCategoryBean> categoryList;


    public String getStoreAd() {
        return storeAd;
    }


    public StoreMapBean getStoreMap() {
        return storeMap;
    }


    public List<StoreCategoryBean> getCategoryList() {
        return categoryList;
    }

}

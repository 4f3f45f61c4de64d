/*
 * Extends BaseBackBean with a list of StoreItemBean entries under storeList.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * 门店列表类
 */

public class StoreListBackBean extends BaseBackBean {

    private List<StoreItemBean> storeList;

    public List<StoreItemBean> getStoreList() {
        return storeList;
    }


}

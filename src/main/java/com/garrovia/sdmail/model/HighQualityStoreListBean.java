/*
 * Response bean holding the store_list of HighQualityStoreBean entries beside the inherited Query.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * @说明: 优质门店bean
 */
public class HighQualityStoreListBean extends BaseBackBean{
    private List<HighQualityStoreBean> store_list;

    public List<HighQualityStoreBean> getStore_list() {
        return store_list;
    }
}

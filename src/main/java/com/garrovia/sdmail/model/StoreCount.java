/*
 * Extends BaseBackBean with one StoreListCount object under store_list.
 */
package com.garrovia.sdmail.model;

public class StoreCount extends BaseBackBean {

    private StoreListCount store_list;

    public StoreListCount getStore_list() {
        return store_list;
    }

}

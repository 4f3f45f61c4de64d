/*
 * Holds one favorite flag, which reads false when it was never assigned.
 */
package com.garrovia.sdmail.model;

/**
 * 门店地图实体类
 */

public class StoreMapBean {

    private boolean storeIsFavorite;

    public boolean isStoreIsFavorite() {
        return storeIsFavorite;
    }
}

/*
 * One featured store: id, picture, name, custSupply text and a favourite flag. Only the favourite
 * flag has a setter, so callers can flip it on a held instance without touching the other fields.
 */
package com.garrovia.sdmail.model;

/**
 * @说明: 优质门店单项bean
 */
public class HighQualityStoreBean {
    private String store_id;
    private String pic;
    private String store_name;
    private String custSupply;
    private boolean storeIsFavorite;

    public String getStore_id() {
        return store_id;
    }

    public String getPic() {
        return pic;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getCustSupply() {
        return custSupply;
    }

    public boolean isStoreIsFavorite() {
        return storeIsFavorite;
    }

    public void setStoreIsFavorite(boolean storeIsFavorite) {
        this.storeIsFavorite = storeIsFavorite;
    }
}

/*
 * Holds one store's id, picture and name, plus two more strings, custSupply and highOpition, all
 * read through getters.
 */
package com.garrovia.sdmail.model;

public class StoreItemBean {

    /**
     * Every value is a string, so store_id must be compared with equals, not ==.
     */
    private String store_id;
    private String store_pic;
    private String store_name;
    private String custSupply;
    private String highOpition;

    public String getHighOpition() {
        return highOpition;
    }

    public String getStore_pic() {
        return store_pic;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getCustSupply() {
        return custSupply;
    }

    public String getStore_name() {
        return store_name;
    }
}

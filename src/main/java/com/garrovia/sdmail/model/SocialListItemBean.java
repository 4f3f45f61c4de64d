/*
 * Holds one entry that links a store and a product, with an action name and a creation time, all
 * stored as strings.
 */
package com.garrovia.sdmail.model;

public class SocialListItemBean {

    private String action_name;
    /**
     * create_time is kept as a raw string; no parsing or time zone handling happens here.
     */
    private String create_time;
    private String product_id;
    private String product_name;
    private String store_id;
    private String store_name;

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getAction_name() {
        return action_name;
    }

    public String getCreate_time() {
        return create_time;
    }
}

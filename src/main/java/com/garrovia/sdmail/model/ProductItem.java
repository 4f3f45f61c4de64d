/*
 * Holds one entry of a product list: id, store id, name, picture, link type and two prices.
 */
package com.garrovia.sdmail.model;

public class ProductItem {

    private String id;
    private String store_id;
    /**
     * Prices are primitive doubles, so a missing value reads as 0.0 rather than null, and sums can
     * show binary rounding such as 0.1 + 0.2 giving 0.30000000000000004.
     */
    private double unitPrice;
    private double listPrice;
    private String name;
    private String pic;
    private String linkType;

    public String getStore_id() {
        return store_id;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double getListPrice() {
        return listPrice;
    }

}

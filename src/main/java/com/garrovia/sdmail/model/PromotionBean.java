/*
 * Holds one product row with double prices, a picture, and a product id and name in snake_case
 * fields.
 */
package com.garrovia.sdmail.model;

/**
 * 积分历史成本价
 */
public class PromotionBean {

    private double listPrice;
    private String pic;
    private String product_id;
    private String product_name;
    /**
     * Doubles default to 0.0, so an unset price cannot be told apart from a real zero.
     */
    private double unitprice;

    public double getUnitprice() {
        return unitprice;
    }

    public String getProduct_id() {
        return product_id;
    }

    public double getListPrice() {
        return listPrice;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPic() {
        return pic;
    }

}

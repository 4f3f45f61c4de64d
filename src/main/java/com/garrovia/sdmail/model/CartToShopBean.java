/*
 * One product line for creating an order from the cart: id, name, picture and two doubles,
 * unitprice and listPrice. The class never compares the two prices, so callers choose which one to
 * use.
 */
package com.garrovia.sdmail.model;

/**
 * @说明: 购物车生成订单接口单项
 */
public class CartToShopBean {
    private String product_id;
    private String product_name;
    private String pic;
    private double unitprice;
    private double listPrice;

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPic() {
        return pic;
    }

    public double getUnitprice() {
        return unitprice;
    }

    public double getListPrice() {
        return listPrice;
    }
}

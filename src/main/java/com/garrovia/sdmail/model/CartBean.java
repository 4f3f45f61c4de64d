/*
 * One cart line: product id, name, picture, unit price, quantity, up to two spec name/value pairs,
 * and a check flag. Only check can be changed, through setCheck, and CartInter passes lists of
 * these beans as the current selection.
 */
package com.garrovia.sdmail.model;

/**
 * @说明: 购物车bean信息
 */
public class CartBean {
    private String product_id;
    private String product_name;
    private String pic;
    /**
     * The price is a double, so sums can show binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double price;
    private int count;
    private boolean check;
    private String specName1;
    private String specName2;
    private String specValue1;
    private String specValue2;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getSpecName1() {
        return specName1;
    }

    public String getSpecName2() {
        return specName2;
    }

    public String getSpecValue1() {
        return specValue1;
    }

    public String getSpecValue2() {
        return specValue2;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPic() {
        return pic;
    }

    public double getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }
}

/*
 * Holds one purchase row with product, spec values, prices and quantities. Only buycount and check
 * have setters, so they are the only fields callers can change after the row is built.
 */
package com.garrovia.sdmail.model;

/**
 * 快速购买和加入购物车的购买列表实体类
 */

public class QuickBuyBean {

    /**
     * status is a primitive boolean, so an absent value reads as false.
     */
    private boolean status;
    private String specColor;
    private double listPrice;
    private String specSize;
    private String productId;
    /**
     * quantity is read-only while buycount has a setter, so the two can differ; the class enforces
     * no link between them and no bound such as buycount >= 0.
     */
    private int quantity;
    private String imageUrl;
    private double price;
    private String productName;
    private String storeName;
    private String specValue1;
    private String specValue2;
    private int buycount;
    /**
     * check defaults to false, so a new row starts unchecked until setCheck(true) is called.
     */
    private boolean check;

    public boolean isStatus() {
        return status;
    }


    public double getListPrice() {
        return listPrice;
    }


    public int getBuycount() {
        return buycount;
    }

    public void setBuycount(int buycount) {
        this.buycount = buycount;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getStoreName() {
        return storeName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public double getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSpecSize() {
        return specSize;
    }

    public String getSpecValue2() {
        return specValue2;
    }

    public String getSpecColor() {
        return specColor;
    }

    public String getProductName() {
        return productName;
    }

    public String getSpecValue1() {
        return specValue1;
    }

    public String getProductId() {
        return productId;
    }
}

/*
 * One group-buy list entry: id, name, small image, success count, and the group and base prices.
 * The prices are doubles while successCount is a string, so using the count as a number needs
 * parsing.
 */
package com.garrovia.sdmail.model;

/**
 * @说明: 生成团购bean
 */
public class GroupBuyBean {
    private String groupbuy_id;
    private String name;
    private String smallImage;
    private String successCount;
    private double groupPrice;
    private double basePrice;

    public double getGroupPrice() {
        return groupPrice;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public String getGroupbuy_id() {
        return groupbuy_id;
    }

    public String getName() {
        return name;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public String getSuccessCount() {
        return successCount;
    }
}

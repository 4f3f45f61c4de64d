/*
 * Details of one group buy: description, name, image, group and base prices, success count, end
 * time, store id and freight. Unlike in GroupBuyBean, the prices here are strings, so code that
 * moves values between the two must convert them.
 */
package com.garrovia.sdmail.model;

public class GroupBuyDetailBean {
    private String gruopDescription;
    private String name;
    private String smallImage;
    private String groupPrice;
    private String successCount;
    /**
     * The end time is kept as an unparsed string, and the class implies no format for it.
     */
    private String endTime;
    private String basePrice;
    private String storeId;
    private String freightAmount;//运费

    public String getGruopDescription() {
        return gruopDescription;
    }

    public String getName() {
        return name;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public String getSuccessCount() {
        return successCount;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getFreightAmount() {
        return freightAmount;
    }
}

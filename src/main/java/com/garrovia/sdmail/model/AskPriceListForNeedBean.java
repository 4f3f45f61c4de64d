/*
 * One quote for a user's inquiry: the time, description, quoted price, store phone and the serving
 * contact's name. Every field, the price included, is a string that can only be read through its
 * getter.
 */
package com.garrovia.sdmail.model;

public class AskPriceListForNeedBean {
    private String createTime;//询价时间
    private String remark;//询价描述
    private String price;//询价报价
    private String storePhone;
    private String contactName;//服务人名字

    public String getCreateTime() {
        return createTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getPrice() {
        return price;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public String getContactName() {
        return contactName;
    }
}

/*
 * Serializable request side of an inquiry detail: the asking user's store, name and phone, plus
 * the title, product name, image, time, description and quantity. AskDetailForOfferBack pairs it
 * with the reply held in AskDetailForOfferAnser.
 */
package com.garrovia.sdmail.model;

import java.io.Serializable;

/**
 * @说明: 询价详情
 */
public class AskDetailForOfferAsk implements Serializable {
    private String uStoreName;//用户门店名称
    private String uName;//用户姓名
    private String ustorePhone;//电话
    private String utitle;//询价标题
    private String uproductName;//询价名
    private String uprouctImg;//询价图片
    private String ucreateTime;//询价时间
    private String uremark;//询价描述
    /**
     * The quantity is held as a string, so any numeric use needs parsing, and parsing can fail on
     * non-digit text.
     */
    private String uproductNum;//询价数量

    public String getuStoreName() {
        return uStoreName;
    }

    public String getuName() {
        return uName;
    }

    public String getUstorePhone() {
        return ustorePhone;
    }

    public String getUtitle() {
        return utitle;
    }

    public String getUprouctImg() {
        return uprouctImg;
    }

    public String getUproductName() {
        return uproductName;
    }

    public String getUproductNum() {
        return uproductNum;
    }

    public String getUcreateTime() {
        return ucreateTime;
    }

    public String getUremark() {
        return uremark;
    }
}

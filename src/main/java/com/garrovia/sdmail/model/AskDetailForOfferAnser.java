/*
 * Serializable reply side of an inquiry detail: the answering store's name and phone, the creation
 * time, the reply text and the quoted price. Every value, the price included, is a string, so
 * callers must parse it before doing arithmetic.
 */
package com.garrovia.sdmail.model;

import java.io.Serializable;

/**
 * @说明: 询价详情回复
 */
public class AskDetailForOfferAnser implements Serializable {
    private String sStoreName;//门店名称
    private String sStorePhone;//门店电话
    private String sCreateTime;//创建时间
    private String sRemark;//回复信息
    private String sPrice;//报价

    public String getsStoreName() {
        return sStoreName;
    }

    public String getsStorePhone() {
        return sStorePhone;
    }

    public String getsCreateTime() {
        return sCreateTime;
    }

    public String getsRemark() {
        return sRemark;
    }

    public String getsPrice() {
        return sPrice;
    }
}

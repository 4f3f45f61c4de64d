/*
 * Return-request entry made of four string-to-string maps: returned goods, reason, order and goods
 * status. The getters hand back the maps themselves, so a caller's edits change this bean.
 */
package com.garrovia.sdmail.model;

import java.util.Map;

/**
 * @说明: 申请退货bean
 */
public class ApplyDrawbackBean {
    private Map<String,String> backGood;//退货商品信息
    private Map<String,String> backReason;//退货原因
    private Map<String,String> orderMap;//订单信息
    private Map<String,String> hwStatus;//货物状态

    public Map<String, String> getBackGood() {
        return backGood;
    }

    public Map<String, String> getBackReason() {
        return backReason;
    }

    public Map<String, String> getOrderMap() {
        return orderMap;
    }

    public Map<String, String> getHwStatus() {
        return hwStatus;
    }
}

/*
 * Extends BaseBackBean with two separate OfferPriceBean lists, reportprice and
 * storeReportPriceList; either can be null regardless of the other.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * 收到的报价相关实体类
 */
public class RevieveOrferPriceBackBean extends BaseBackBean {

    private List<OfferPriceBean> reportprice;

    private List<OfferPriceBean> storeReportPriceList;

    public List<OfferPriceBean> getStoreReportPriceList() {
        return storeReportPriceList;
    }

    public List<OfferPriceBean> getReportprice() {
        return reportprice;
    }
}

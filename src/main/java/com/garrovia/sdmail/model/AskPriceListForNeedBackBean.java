/*
 * Response bean wrapping the askpricedetail list of AskPriceListForNeedBean quotes beside the
 * inherited Query.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * @说明: 获取询价的详情,这里的询价是需要用户询价
 */
public class AskPriceListForNeedBackBean extends BaseBackBean {
    private List<AskPriceListForNeedBean> askpricedetail;

    public List<AskPriceListForNeedBean> getAskpricedetail() {
        return askpricedetail;
    }
}

/*
 * Response bean carrying a list of AskPriceForOrfer entries about inquiries tied to an order.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * @说明: 获取有关于订单是否有询价的信息bean
 */
public class AskPriceForOrderBackBean extends BaseBackBean {
    private List<AskPriceForOrfer> storeAskPricelist;

    public List<AskPriceForOrfer> getStoreAskPricelist() {
        return storeAskPricelist;
    }
}

/*
 * Adds the asking store's id to the fields inherited from AskListBean.
 */
package com.garrovia.sdmail.model;

/**
 * @说明: 收到的询价列表项，比询价多了询价方的店铺id
 */
public class AskPriceForOrfer extends AskListBean {
    private String askstoreId;//询价方id

    public String getAskstoreId() {
        return askstoreId;
    }
}

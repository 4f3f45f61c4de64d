/*
 * Extends BaseBackBean with a list of MyCouponCopy entries under giftCardList.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * 我的优惠券
 */

public class myCouponListBean extends BaseBackBean {

    private List<MyCouponCopy> giftCardList;

    public List<MyCouponCopy> getGiftCardList() {
        return giftCardList;
    }
}

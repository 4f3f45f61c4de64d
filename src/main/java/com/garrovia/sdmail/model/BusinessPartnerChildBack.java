/*
 * Response bean wrapping a circle_friend_list of BusinessPartnerChildBean friends beside the
 * inherited Query.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * 生意伙伴列表
 */
public class BusinessPartnerChildBack extends BaseBackBean{
    private List<BusinessPartnerChildBean> circle_friend_list;

    public List<BusinessPartnerChildBean> getCircle_friend_list() {
        return circle_friend_list;
    }
}

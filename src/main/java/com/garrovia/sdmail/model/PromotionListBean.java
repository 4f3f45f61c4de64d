/*
 * Extends BaseBackBean with a list of PromotionBean rows held in the field poroduct_list.
 */
package com.garrovia.sdmail.model;

import java.util.List;

public class PromotionListBean extends BaseBackBean{

    private List<PromotionBean> poroduct_list;

    public List<PromotionBean> getPoroduct_list() {
        return poroduct_list;
    }
}

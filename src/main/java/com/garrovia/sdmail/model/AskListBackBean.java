/*
 * Response bean holding the list of AskListBean inquiry rows beside the inherited Query.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * @说明: 询价列表的回复
 */
public class AskListBackBean extends BaseBackBean{
    private List<AskListBean> askpriceList;

    public List<AskListBean> getAskpriceList() {
        return askpriceList;
    }
}

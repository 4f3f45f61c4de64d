/*
 * Response bean holding the friend_list of FriendManagerCustomerBean entries beside the inherited
 * Query.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * 朋友管理后台
 */
public class FriendManagerCustomerBack extends BaseBackBean{
    private List<FriendManagerCustomerBean> friend_list;

    public List<FriendManagerCustomerBean> getFriend_list() {
        return friend_list;
    }
}

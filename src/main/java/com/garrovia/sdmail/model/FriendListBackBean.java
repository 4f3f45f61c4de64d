/*
 * Response bean holding a messageList of FriendMsgBeanCopy entries found by a user-name search.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * @说明: 通过用户名查询到的朋友列表
 */
public class FriendListBackBean extends BaseBackBean{
    private List<FriendMsgBeanCopy> messageList;

    public List<FriendMsgBeanCopy> getMessageList() {
        return messageList;
    }
}

/*
 * List-row wrapper that extends SlideListViewBean and carries one FriendMsgBeanCopy, which setCopy
 * can replace.
 */
package com.garrovia.sdmail.model;

/**
 * 生意圈（朋友管理）消息
 */
public class FriendMsgBean extends SlideListViewBean{
    private FriendMsgBeanCopy copy;

    public FriendMsgBeanCopy getCopy() {
        return copy;
    }

    public void setCopy(FriendMsgBeanCopy copy) {
        this.copy = copy;
    }
}

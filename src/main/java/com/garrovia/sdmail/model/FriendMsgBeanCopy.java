/*
 * Friend request message with getters for the request data and setters only for status and the
 * local check flag. These two are the only fields that can change after creation.
 */
package com.garrovia.sdmail.model;

/**
 * 好友请求消息。status："0"待处理，"1"已同意，"2"已拒绝；check 只在本地记录是否勾选
 */
public class FriendMsgBeanCopy {
    private String id;//消息id
    private String friendsId;//请求方id
    private String friendsName;//请求方名称
    private String headImage;//请求方头像
    private String createTime;//请求时间
    private String status;//处理状态
    /**
     * Defaults to false in every new instance until setCheck is called.
     */
    private boolean check;//是否勾选

    public String getId() {
        return id;
    }

    public String getFriendsId() {
        return friendsId;
    }

    public String getFriendsName() {
        return friendsName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

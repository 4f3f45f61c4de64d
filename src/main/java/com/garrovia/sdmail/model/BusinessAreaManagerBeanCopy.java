/*
 * Plain data for one business circle: its name, edit flag, friend count, selection flag and id,
 * all strings. Only circle_isselect can be changed through a setter.
 */
package com.garrovia.sdmail.model;

/**
 * 业务圈
 */
public class BusinessAreaManagerBeanCopy {
    private String circle_name;//名字
    /**
     * Yes/no flags are stored as strings, so callers compare text instead of testing booleans.
     */
    private String circle_canedit;//是否可以编辑
    private String circle_friend_count;//业务圈朋友数量
    private String circle_isselect;//是否是接受产品信息的
    private String circle_id;//圈子id

    public String getCircle_canedit() {
        return circle_canedit;
    }

    public String getCircle_friend_count() {
        return circle_friend_count;
    }

    public String getCircle_isselect() {
        return circle_isselect;
    }

    public void setCircle_isselect(String circle_isselect) {
        this.circle_isselect = circle_isselect;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public String getCircle_name() {
        return circle_name;
    }
}

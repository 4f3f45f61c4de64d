/*
 * One friend in a business circle: an avatar reference, a display name and an id, all read-only
 * strings.
 */
package com.garrovia.sdmail.model;

/**
 * 生意伙伴列表
 */
public class BusinessPartnerChildBean {
    private String friend_head;//朋友头像
    private String friend_name;//朋友名称
    private String friend_id;//朋友id

    public String getFriend_id() {
        return friend_id;
    }

    public String getFriend_head() {
        return friend_head;
    }

    public String getFriend_name() {
        return friend_name;
    }
}

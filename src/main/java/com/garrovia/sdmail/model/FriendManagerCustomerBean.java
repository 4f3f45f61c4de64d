/*
 * One friend entry as received from the server: an id, an avatar reference and a name, all
 * read-only strings.
 */
package com.garrovia.sdmail.model;

/**
 * 生意圈（朋友管理）消息，后台收到的
 */
public class FriendManagerCustomerBean {
    private String friend_id;//朋友id
    private String friend_head;//朋友头像
    private String friend_name;//朋友名称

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

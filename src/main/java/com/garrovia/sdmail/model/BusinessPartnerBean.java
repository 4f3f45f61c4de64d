/*
 * A business circle together with its friend list: id, name, friend count, edit and selection
 * flags, and BusinessPartnerChildBean entries. Every field has a setter, so code can build the
 * bean by hand. circle_canedit and circle_isselect have setters but no getters, so this class
 * gives no way to read their values back.
 */
package com.garrovia.sdmail.model;

import java.util.List;

public class BusinessPartnerBean {
    private String circle_id;//圈子id
    private String circle_name;//圈子名字
    private String circle_friend_count;//圈子朋友数量
    private String circle_canedit;//圈子是否可编辑
    private String circle_isselect;//圈子是否被选中，触发消息时显示
    /**
     * Setting this stores the reference, so setCircle_friend_list replaces the list, and later
     * edits to the passed list show through here.
     */
    private List<BusinessPartnerChildBean> circle_friend_list;//朋友列表

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getCircle_name() {
        return circle_name;
    }

    public void setCircle_name(String circle_name) {
        this.circle_name = circle_name;
    }

    public String getCircle_friend_count() {
        return circle_friend_count;
    }

    public void setCircle_friend_count(String circle_friend_count) {
        this.circle_friend_count = circle_friend_count;
    }

    public void setCircle_canedit(String circle_canedit) {
        this.circle_canedit = circle_canedit;
    }

    public void setCircle_isselect(String circle_isselect) {
        this.circle_isselect = circle_isselect;
    }

    public List<BusinessPartnerChildBean> getCircle_friend_list() {
        return circle_friend_list;
    }

    public void setCircle_friend_list(List<BusinessPartnerChildBean> circle_friend_list) {
        this.circle_friend_list = circle_friend_list;
    }
}

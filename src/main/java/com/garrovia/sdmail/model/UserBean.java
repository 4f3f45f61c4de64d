/*
 * Extends BaseBackBean with one User object, not a list, under user_list.
 */
package com.garrovia.sdmail.model;

public class UserBean extends BaseBackBean {

    private User user_list;

    public User getUser_list() {
        return user_list;
    }
}

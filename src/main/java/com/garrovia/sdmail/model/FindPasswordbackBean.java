/*
 * Standalone password-recovery response with its own Query and a user_id string; it does not
 * extend BaseBackBean.
 */
package com.garrovia.sdmail.model;

/**
 * @说明: 找回密码的返回bean
 */
public class FindPasswordbackBean {
    private Query query;
    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public Query getQuery() {
        return query;
    }
}

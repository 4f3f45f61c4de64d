/*
 * Standalone response bean that does not extend BaseBackBean; it declares its own Query plus user
 * id, login pass and check value strings.
 */
package com.garrovia.sdmail.model;

public class BianLiBaoBackBean {
    private Query query;
    private String userid;
    private String loginpass;
    private String checkvalue;

    public String getCheckvalue() {
        return checkvalue;
    }

    public String getLoginpass() {
        return loginpass;
    }

    public Query getQuery() {
        return query;
    }

    public String getUserid() {
        return userid;
    }
}

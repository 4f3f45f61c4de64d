/*
 * Extends BaseBackBean with one SystemDetailBean under the field message.
 */
package com.garrovia.sdmail.model;

public class SystemDetailBackBean extends BaseBackBean {

    private SystemDetailBean message;

    public SystemDetailBean getMessage() {
        return message;
    }

}

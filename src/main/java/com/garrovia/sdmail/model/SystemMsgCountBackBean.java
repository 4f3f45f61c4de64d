/*
 * Extends BaseBackBean with one SystemMsgCountbean under the field message.
 */
package com.garrovia.sdmail.model;

/**
 * 消息数量实体类
 */

public class SystemMsgCountBackBean extends BaseBackBean {

    private SystemMsgCountbean message;


    public SystemMsgCountbean getMessage() {
        return message;
    }
}

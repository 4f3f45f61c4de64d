/*
 * Holds one message's title, content and send time; sendTime stays a raw string, with no date
 * parsing.
 */
package com.garrovia.sdmail.model;

public class SystemDetailBean {

    private String sendTime;
    private String content;
    private String title;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getSendTime() {
        return sendTime;
    }

}

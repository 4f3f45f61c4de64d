/*
 * Holds one row of the system message list on top of the inherited detail fields. id has no
 * setter, so only field reflection or code in this class can fill it, while readStatus can be
 * changed afterwards, for example to mark a row read.
 */
package com.garrovia.sdmail.model;

/**
 * 系统消息列表项：比详情多了id和已读状态（"1"已读）
 */
public class SystemMsgBean extends SystemDetailBean {
    private String id;
    private String readStatus;

    public String getId() {
        return id;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }
}

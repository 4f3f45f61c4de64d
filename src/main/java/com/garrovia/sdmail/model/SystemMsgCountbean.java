/*
 * Holds two message counts as strings, so callers must parse them before comparing or adding.
 */
package com.garrovia.sdmail.model;

public class SystemMsgCountbean {

    private String messageXitongNum;
    private String messageHandlesNum;


    public String getMessageXitongNum() {
        return messageXitongNum;
    }


    public String getMessageHandlesNum() {
        return messageHandlesNum;
    }

}

/*
 * Extends BaseBackBean with a list of SystemMsgBean entries under messageList.
 */
package com.garrovia.sdmail.model;

import java.util.List;

public class SystemMsgListBackBean extends BaseBackBean {

    private List<SystemMsgBean> messageList;

    public List<SystemMsgBean> getMessageList() {
        return messageList;
    }


}

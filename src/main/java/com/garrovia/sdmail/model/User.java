/*
 * Holds a user's id, type, store name and store id, head image and session id, all strings read
 * through getters.
 */
package com.garrovia.sdmail.model;

/**
 * 用户基本数据
 */
public class User {

    private String storeName;
    private String user_id;
    private String type;
    private String storeId;
    private String headImage;
    /**
     * sessionId has no setter, so changing it means replacing the whole User object.
     */
    private String sessionId;

    public String getStoreName() {
        return storeName;
    }

    public String getStoreId() {
        return storeId;
    }


    public String getUser_id() {
        return user_id;
    }

    public String getType() {
        return type;
    }


    public String getHeadImage() {
        return headImage;
    }


    public String getSessionId() {
        return sessionId;
    }

}

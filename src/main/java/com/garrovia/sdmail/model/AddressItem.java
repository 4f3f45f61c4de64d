/*
 * Serializable row of an address list carrying two mutable flags, isDefault and isCheck.
 * AddressBean holds a list of these.
 */
package com.garrovia.sdmail.model;

import java.io.Serializable;

/**
 * @说明: 地址Item
 */
public class AddressItem implements Serializable {
    private String addressId;
    private boolean isDefault;
    private String mobile;
    private String homeAddress;
    private String userName;
    private String userArea;
    /**
     * Selection state is kept apart from isDefault, and setCheck changes only this flag.
     */
    private boolean isCheck;

    public String getAddressId() {
        return addressId;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Changes only this item's flag; nothing in this class keeps a single default across a list.
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserArea() {
        return userArea;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}

package com.garrovia.sdmail.model;

/**
 * @说明: 地址详情的bean
 */
public class AddressDetailBean extends BaseBackBean{
    /**
     * Despite its name, userInfoMap is an AddressDetailBackBean. It can be null because nothing
     * here sets it.
     */
    private AddressDetailBackBean userInfoMap;

    public AddressDetailBackBean getUserInfoMap() {
        return userInfoMap;
    }
}

/*
 * Serializable holder of one delivery address's details: recipient name, phone, postcode, street
 * text, three area ids and an area text. AddressDetailBean nests one of these as its userInfoMap.
 */
package com.garrovia.sdmail.model;

import java.io.Serializable;

/**
 * @说明: 收货地址详情的内容bean
 */
public class AddressDetailBackBean implements Serializable{
    private String zipCode;//邮编
    private String userName;//名字
    private String phoneNumber;//手机
    private String homeAddress;//街道地址
    private String areaOneId;//1区域id
    private String areaTwoId;//2区域id
    private String areaThreeId;//3区域id
    private String area;//区域

    /**
     * Each getter returns its field as stored; no code in this class assigns a field, so an unset
     * value reads as null.
     */
    public String getZipCode() {
        return zipCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getAreaOneId() {
        return areaOneId;
    }

    public String getAreaTwoId() {
        return areaTwoId;
    }

    public String getAreaThreeId() {
        return areaThreeId;
    }

    public String getArea() {
        return area;
    }
}

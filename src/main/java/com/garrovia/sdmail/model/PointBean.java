/*
 * Carries one store's phone, name, contact and location details as plain strings, read only
 * through getters.
 */
package com.garrovia.sdmail.model;

/**
 * 门店详细信息
 */

public class PointBean {

    private String phone;
    private String name;
    private String addressDetail;
    private String contact;
    /**
     * The three area ids are strings, not numbers, so compare them with equals, not numeric
     * checks.
     */
    private String areaOneId;
    private String areaTwoId;
    private String areaThreeId;
    /**
     * address and addressDetail are separate fields; nothing here joins them.
     */
    private String address;

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getContact() {
        return contact;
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

    public String getAddress() {
        return address;
    }
}

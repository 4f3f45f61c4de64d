/*
 * Holds three permission strings that other code can only read through getters; with no setters,
 * each stays null unless it is set by reflection.
 */
package com.garrovia.sdmail.model;

public class PermissionSetBean {

    private String dynamiCategory;
    private String accessRight;
    private String circlesRight;


    public String getDynamiCategory() {
        return dynamiCategory;
    }

    public String getAccessRight() {
        return accessRight;
    }

    public String getCirclesRight() {
        return circlesRight;
    }
}

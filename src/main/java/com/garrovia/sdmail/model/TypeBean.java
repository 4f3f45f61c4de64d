/*
 * Holds one category's id and name as strings, exposed only through getters.
 */
package com.garrovia.sdmail.model;

/***
 *
 * 类目基础实体bean
 */

public class TypeBean {

    private String cateName;
    private String cateId;

    public String getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

}

/*
 * Category with an id and a name, read-only here; LeftViewAdapter displays the name.
 */
package com.garrovia.sdmail.model;

/**
 * 商品分类项
 */
public class CategoryBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Mutable pair of category id and display name for one tab on a store's home page.
 */
package com.garrovia.sdmail.model;

/**
 * 店铺首页的一个分类（标签页）
 */
public class StoreCategoryBean {

    /**
     * The underscore in category_id carries into its getter and setter names.
     */
    private String category_id;
    private String categoryName;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}

/*
 * Holds an id and a name, plus sortLetters, the only field with a setter, so callers can fill it
 * in after the item is loaded.
 */
package com.garrovia.sdmail.model;

/**
 * 自提点
 */
public class SelfPointItem {

    private String id;
    private String name;
    private String sortLetters;//显示数据拼音的首字母

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}

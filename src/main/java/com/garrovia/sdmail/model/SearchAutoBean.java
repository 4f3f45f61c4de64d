/*
 * Holds content and id strings that both start empty; setContent returns this, so calls can be
 * chained.
 */
package com.garrovia.sdmail.model;

/**
 * 搜索列表跳转类
 *
 */
public class SearchAutoBean {
    private String content = "";

    private String id = "";

    public String getContent() {
        return content;
    }

    public SearchAutoBean setContent(String content) {
        this.content = content;
        return this;
    }


}

/*
 * Home-page keyword with an int id, a name and a View.OnClickListener, each read only through its
 * getter.
 */
package com.garrovia.sdmail.model;

import android.view.View;

/**
 * 首页关键词bean
 */
public class KeywordBean {
    private int id;
    private String name;
    private View.OnClickListener listener;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public View.OnClickListener getListener() {
        return listener;
    }
}

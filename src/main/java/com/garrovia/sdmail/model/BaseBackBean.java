/*
 * Serializable base for response beans that holds the Query every subclass inherits.
 */
package com.garrovia.sdmail.model;

import java.io.Serializable;

/**
 * @说明: 上传与下载的基类
 */
public class BaseBackBean implements Serializable{
    private Query query;

    public Query getQuery() {
        return query;
    }
}

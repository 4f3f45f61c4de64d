/*
 * Serializable holder for one cookie's name, value, domain and path, written and read through
 * ObjectUtil.
 */
package com.garrovia.sdmail.model;

import java.io.Serializable;

/**
 * 保存到本地的 cookie（由 ObjectUtil 序列化）
 */
public class CookieBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps saved files readable after compatible changes to this class.
     * Changing it makes ObjectUtil.readObject fail on those files and return null.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String value;
    private String domain;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

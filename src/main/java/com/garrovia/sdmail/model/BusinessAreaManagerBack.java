/*
 * Response bean holding the circle_list of BusinessAreaManagerBeanCopy entries beside the
 * inherited Query.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * 业务圈
 */
public class BusinessAreaManagerBack extends BaseBackBean{
    private List<BusinessAreaManagerBeanCopy> circle_list;

    public List<BusinessAreaManagerBeanCopy> getCircle_list() {
        return circle_list;
    }
}

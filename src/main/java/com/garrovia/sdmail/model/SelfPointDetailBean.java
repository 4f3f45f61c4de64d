/*
 * Extends BaseBackBean with one PointBean; getPoint returns null when none was assigned.
 */
package com.garrovia.sdmail.model;

public class SelfPointDetailBean extends BaseBackBean {

    private PointBean point;

    public PointBean getPoint() {
        return point;
    }
}

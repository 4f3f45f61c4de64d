/*
 * Extends BaseBackBean with a list of SelfPointItem entries under pointList.
 */
package com.garrovia.sdmail.model;

import java.util.List;

public class SelfPointListBean extends BaseBackBean {

    private List<SelfPointItem> pointList;

    public List<SelfPointItem> getPointList() {
        return pointList;
    }
}

/*
 * Holds a list of StoreGvBean items; the setter stores the given list reference, not a copy.
 */
package com.garrovia.sdmail.model;

import java.util.List;

public class StoreBean {

    private List<StoreGvBean> storegvbean;

    public List<StoreGvBean> getStoregvbean() {
        return storegvbean;
    }

    public void setStoregvbean(List<StoreGvBean> storegvbean) {
        this.storegvbean = storegvbean;
    }

}

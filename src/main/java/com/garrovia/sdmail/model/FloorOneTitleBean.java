/*
 * One home-page section: an sid, a pc_name title and its list of ProductItem entries.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * @说明: 首页楼层一的一些标题
 */
public class FloorOneTitleBean {
    private String sid;
    private String pc_name;
    private List<ProductItem> products;

    public String getSid() {
        return sid;
    }

    public String getPc_name() {
        return pc_name;
    }

    public List<ProductItem> getProducts() {
        return products;
    }
}

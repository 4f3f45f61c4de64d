/*
 * Response bean wrapping a list of AddressItem entries alongside the Query inherited from
 * BaseBackBean.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * @说明: 收货地址Bean
 */
public class AddressBean extends BaseBackBean{
    private List<AddressItem> mapList;

    public List<AddressItem> getMapList() {
        return mapList;
    }
}

/*
 * Response bean holding Adv entries, like AdBean but typed as a List.
 */
package com.garrovia.sdmail.model;

import java.util.List;

/**
 * @说明: 首页广告
 */
public class FloorOneResultBean extends BaseBackBean{
    private List<Adv> adv;

    public List<Adv> getAdv() {
        return adv;
    }
}

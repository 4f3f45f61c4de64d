/*
 * Response bean holding an ArrayList of Adv entries on top of the inherited Query.
 */
package com.garrovia.sdmail.model;

import java.util.ArrayList;

/**
 * @说明: 广告
 */
public class AdBean extends BaseBackBean{
    private ArrayList<Adv> adv;

    public ArrayList<Adv> getAdv() {
        return adv;
    }
}

/*
 * Extends BaseBackBean with an ArrayList of SocialListItemBean entries; the getter exposes the
 * concrete ArrayList type.
 */
package com.garrovia.sdmail.model;

import java.util.ArrayList;

/**
 * 社交圈
 */
public class SocialListBackBean extends BaseBackBean {


    private ArrayList<SocialListItemBean> store_share_list;

    public ArrayList<SocialListItemBean> getStore_share_list() {
        return store_share_list;
    }
}

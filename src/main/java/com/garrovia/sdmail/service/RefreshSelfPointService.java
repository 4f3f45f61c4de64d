/*
 * Collects listeners, each registered once by equality, and callRefreshList calls
 * refreshSelfPointList on all of them in registration order; this class gives no way to remove
 * one.
 */
package com.garrovia.sdmail.service;

import com.garrovia.sdmail.inter.RefreshSelfPointInter;

import java.util.ArrayList;
import java.util.List;

public class RefreshSelfPointService {
    List<RefreshSelfPointInter> listenerList = new ArrayList<RefreshSelfPointInter>();

    public void addToList(RefreshSelfPointInter listener) {
        if(!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    public void callRefreshList() {
        for(int i = 0; i < listenerList.size(); i++) {
            listenerList.get(i).refreshSelfPointList();
        }
    }
}

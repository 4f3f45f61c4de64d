package com.garrovia.sdmail.service;

import com.garrovia.sdmail.inter.RefreshSelfPointInter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each listener at most once; callRefreshList notifies them in the order they were added.
 */
public class RefreshSelfPointService {
    List<RefreshSelfPointInter> payList = new ArrayList<RefreshSelfPointInter>();

    public void addToList(RefreshSelfPointInter payInter) {
        if(!payList.contains(payInter)) {
            payList.add(payInter);
        }
    }

    public void callRefreshList() {
        for(int i = 0; i < payList.size(); i++) {
            payList.get(i).refreshSelfPointList();
        }
    }
}

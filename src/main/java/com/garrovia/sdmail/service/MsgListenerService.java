/*
 * Keeps a public list of message listeners and passes refreshList on to each listener's
 * onRefreshList in the order they were added, ignoring a repeat registration of an equal listener.
 */
package com.garrovia.sdmail.service;

import com.garrovia.sdmail.inter.MsgRefreshInter;

import java.util.ArrayList;
import java.util.List;

public class MsgListenerService {
    public List<MsgRefreshInter> mlist = new ArrayList<MsgRefreshInter>();

    public void addToList(MsgRefreshInter listener) {
        if(!mlist.contains(listener)) {
            mlist.add(listener);
        }
    }

    public void removeFromList(MsgRefreshInter listener) {
        if(mlist.contains(listener)) {
            mlist.remove(mlist.indexOf(listener));
        }
    }

    public void refreshList() {
        for(int i = 0; i < mlist.size(); i++) {
            mlist.get(i).onRefreshList();
        }
    }
}

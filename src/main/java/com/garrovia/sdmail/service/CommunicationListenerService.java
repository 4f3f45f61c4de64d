/*
 * Holds a shared list of listeners, and refreshList calls refreshList on each one in the order
 * they were added. addToList skips a listener that is already present, so each one is notified
 * once per refresh.
 */
package com.garrovia.sdmail.service;

import com.garrovia.sdmail.inter.RefreshCommunicationListInter;

import java.util.ArrayList;
import java.util.List;

public class CommunicationListenerService {

    public List<RefreshCommunicationListInter> mlist = new ArrayList<RefreshCommunicationListInter>();

    public void addToList(RefreshCommunicationListInter listener) {
        if(!mlist.contains(listener)) {
            mlist.add(listener);
        }
    }

    public void removeFromList(RefreshCommunicationListInter listener) {
        if(mlist.contains(listener)) {
            mlist.remove(mlist.indexOf(listener));
        }
    }

    public void refreshList() {
        // The size is read again on every pass, so a listener added during a callback is also
        // called in the same refresh.
        for(int i = 0; i < mlist.size(); i++) {
            mlist.get(i).refreshList();
        }
    }
}

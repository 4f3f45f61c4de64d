/*
 * Keeps a package-visible list of payment listeners, adding each one once, where equality decides
 * what counts as already added.
 */
package com.garrovia.sdmail.service;

import com.garrovia.sdmail.inter.PayOnLineInter;

import java.util.ArrayList;
import java.util.List;

public class PayOnLineService {
    List<PayOnLineInter> payList = new ArrayList<PayOnLineInter>();

    public void addToList(PayOnLineInter payInter) {
        if(!payList.contains(payInter)) {
            payList.add(payInter);
        }
    }
}

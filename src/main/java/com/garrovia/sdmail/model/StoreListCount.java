/*
 * Holds five integer counters. Each is a primitive int, so an absent value reads as 0 rather than
 * null, and callers cannot tell a missing count from a real zero.
 */
package com.garrovia.sdmail.model;

public class StoreListCount {

    private int countEvaluted;
    private int countTopay;
    private int countYfh;
    private int countRefund;
    private int countShipped;

    public int getCountEvaluted() {
        return countEvaluted;
    }

    public int getCountTopay() {
        return countTopay;
    }

    public int getCountRefund() {
        return countRefund;
    }

    public int getCountShipped() {
        return countShipped;
    }

    public int getCountYfh() {
        return countYfh;
    }
}

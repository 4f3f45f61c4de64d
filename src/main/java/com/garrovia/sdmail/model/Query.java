/*
 * Holds a reson string and a runNumber count; runNumber reads 0 when it was never assigned.
 */
package com.garrovia.sdmail.model;

/**
 * 搜索参数类
 */
public class Query {

    public int getRunNumber() {
        return runNumber;
    }

    public String getReson() {
        return reson;
    }

    private String reson;
    private int runNumber;


}

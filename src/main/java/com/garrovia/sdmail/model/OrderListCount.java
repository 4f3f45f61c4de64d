/*
 * Holds five int counters, one per order category named by the abbreviated fields, and each reads
 * 0 when never set.
 */
package com.garrovia.sdmail.model;

public class OrderListCount {
	private int wfkcount;
	private int tkzcount;
	private int dpjcount;
	private int dfhcount;
	private int dshcount;
	public int getWfkcount() {
		return wfkcount;
	}
	public int getTkzcount() {
		return tkzcount;
	}
	public int getDpjcount() {
		return dpjcount;
	}
	public int getDfhcount() {
		return dfhcount;
	}
	public int getDshcount() {
		return dshcount;
	}
	
	
}

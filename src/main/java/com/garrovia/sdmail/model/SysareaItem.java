/*
 * Holds one region's code and name as strings, read only through getters.
 */
package com.garrovia.sdmail.model;

public class SysareaItem {

	private String regonCode ;
	private String regonName ;

	public String getRegonCode() {
		return regonCode;
	}

	public String getRegonName() {
		return regonName;
	}
	
}

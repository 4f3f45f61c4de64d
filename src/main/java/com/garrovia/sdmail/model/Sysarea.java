/*
 * Wraps one ArrayList of SysareaItem entries; getItem returns null when it is unset.
 */
package com.garrovia.sdmail.model;

import java.util.ArrayList;

public class Sysarea{

	    private ArrayList<SysareaItem> item ;

		public ArrayList<SysareaItem> getItem() {
			return item;
		}
	
}

/*
 * Links a SlideListViewBean entry to its MyCollectionBeanCopy data, which is read and replaced
 * through a plain getter and setter.
 */
package com.garrovia.sdmail.model;

public class MyCollectionBean extends SlideListViewBean {
	private MyCollectionBeanCopy copy;

	public MyCollectionBeanCopy getCopy() {
		return copy;
	}

	public void setCopy(MyCollectionBeanCopy copy) {
		this.copy = copy;
	}
	
	

}

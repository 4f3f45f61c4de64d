/*
 * Holds a product line with a name, count, price and picture. It implements Serializable, which a
 * serialized OrderSaveListBean needs because its product_list holds these items.
 */
package com.garrovia.sdmail.model;

import java.io.Serializable;

public class OrderSaveBean2Item implements Serializable{
	private String product_name;
	private int count;
	private double price;
	private String pic;
	public double getPrice() {
		return price;
	}
	public int getCount() {
		return count;
	}
	public String getProduct_name() {
		return product_name;
	}
	public String getPic() {
		return pic;
	}
	
	
	
}

/*
 * Despite the type name, it holds a recipient's name and phone and a postal address split into
 * province, city, region, street address and zip code, all as strings.
 */
package com.garrovia.sdmail.model;

public class OrderModifyNumber {
	private String userName;
	private String city;
	private String region;
	private String homeAddress;
	private String phone;
	private String zipcode;
	private String province;
	public String getRegion() {
		return region;
	}
	public String getPhone() {
		return phone;
	}
	public String getHomeAddress() {
		return homeAddress;
	}
	public String getZipcode() {
		return zipcode;
	}
	public String getProvince() {
		return province;
	}
	public String getUserName() {
		return userName;
	}
	public String getCity() {
		return city;
	}
	
	
	
	

}

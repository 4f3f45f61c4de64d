/*
 * Region response extending BaseBackBean, all read-only. It carries either a nested Sysarea for
 * lower-level regions or the user's province, city and region names and codes.
 */
package com.garrovia.sdmail.model;

/**
 * 地区接口的返回：下级地区列表（sysarea），或用户所在地区（省市区名称与代码）
 */
public class SysareaBean extends BaseBackBean {
	/**
	 * Each name field has a matching code field, such as city with cityCode.
	 */
	private Sysarea sysarea;
	private String province;
	private String city;
	private String region;
	private String provinceCode;
	private String cityCode;
	private String regionCode;

	public Sysarea getSysarea() {
		return sysarea;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getRegion() {
		return region;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getRegionCode() {
		return regionCode;
	}
}

/*
 * Extends BaseBackBean with a single Success_result object exposed through a getter.
 */
package com.garrovia.sdmail.model;

public class OrderSaveBackForCommon extends BaseBackBean{
	private Success_result success_result;

	public Success_result getSuccess_result() {
		return success_result;
	}
}

/*
 * Extends BaseBackBean with permissionsetList, a list of PermissionSetBean entries that stays null
 * until filled.
 */
package com.garrovia.sdmail.model;

import java.util.List;

public class PermissionSetBack extends BaseBackBean{
	private List<PermissionSetBean> permissionsetList;

	public List<PermissionSetBean> getPermissionsetList() {
		return permissionsetList;
	}
}

/*
 * Callback reporting a check-mark change for one address, with its page index and id.
 */
package com.garrovia.sdmail.inter;

/**
 * 修改地址删除对勾的接口
 */
public interface ChangeAddressDelInter {

    void setChecked(boolean isChecked, int currentPager, String addressId);
}

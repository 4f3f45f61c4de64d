/*
 * List-row wrapper that extends SlideListViewBean2 and carries one BusinessAreaManagerBeanCopy,
 * which setCopy can replace.
 */
package com.garrovia.sdmail.model;

/**
 * @说明: 业务圈管理界面的bean
 */
public class BusinessAreaManagerBean extends SlideListViewBean2{
    private BusinessAreaManagerBeanCopy copy;

    public BusinessAreaManagerBeanCopy getCopy() {
        return copy;
    }

    public void setCopy(BusinessAreaManagerBeanCopy copy) {
        this.copy = copy;
    }
}

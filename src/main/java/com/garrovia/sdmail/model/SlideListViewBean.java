/*
 * Wraps one public SlideView field that callers read and write directly, with no accessors.
 */
package com.garrovia.sdmail.model;

import com.garrovia.sdmail.view.slideview.SlideView;

public class SlideListViewBean {
    //关联实例化滑动控件
    public SlideView slideView;
}

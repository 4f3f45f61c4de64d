/*
 * Same shape as SlideListViewBean, but its public field holds a SlideView2.
 */
package com.garrovia.sdmail.model;

import com.garrovia.sdmail.view.slideview.SlideView2;

public class SlideListViewBean2 {
    //关联实例化滑动控件
    public SlideView2 slideView;

}

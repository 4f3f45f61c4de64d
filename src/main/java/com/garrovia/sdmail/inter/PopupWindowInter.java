/*
 * Popup item-click callback in two overloads, the second adding an int id; any implementer must
 * define both.
 */
package com.garrovia.sdmail.inter;

import android.view.View;

/**
 * @说明: 弹出窗体接口
 */
public interface PopupWindowInter {
    void onItemClickListner(View view,int position);
    void onItemClickListner(int id, View view,int position);
}

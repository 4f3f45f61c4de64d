/*
 * Callback that hands a listener the cart items currently selected.
 */
package com.garrovia.sdmail.inter;

import com.garrovia.sdmail.model.CartBean;

import java.util.List;

/**
 * @说明: 购物车选择接口
 */
public interface CartInter {
    void RadioButtonListner(List<CartBean> selected);
}

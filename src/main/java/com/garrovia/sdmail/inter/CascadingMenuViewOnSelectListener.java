/*
 * Callback that passes the MenuItem chosen in a cascading menu view to a listener.
 */
package com.garrovia.sdmail.inter;

import com.garrovia.sdmail.model.MenuItem;

/**
 * @说明: 级联view的选中接口
 */
public interface CascadingMenuViewOnSelectListener {
    void getValue(MenuItem item);
}

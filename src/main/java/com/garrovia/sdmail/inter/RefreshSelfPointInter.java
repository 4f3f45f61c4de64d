/*
 * Single no-argument callback for reloading the list on the personal-center screen.
 */
package com.garrovia.sdmail.inter;

/**
 * @说明: 个人中心的刷新接口
 */
public interface RefreshSelfPointInter {
    void refreshSelfPointList();
}

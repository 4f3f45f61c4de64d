/*
 * Single no-argument callback an implementer uses to reload its message list.
 */
package com.garrovia.sdmail.inter;

/**
 * @说明: 刷新消息列表接口
 */
public interface MsgRefreshInter {
    void onRefreshList();
}

/*
 * Single no-argument callback an implementer uses to reload its communication list.
 */
package com.garrovia.sdmail.inter;

/**
 * 沟通列表
 */
public interface RefreshCommunicationListInter {
    void refreshList();
}

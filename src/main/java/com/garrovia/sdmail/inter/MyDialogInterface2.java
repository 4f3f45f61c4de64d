/*
 * Dialog callback like MyDialogInterface, but it passes an int that identifies the chosen
 * operation.
 */
package com.garrovia.sdmail.inter;

/**
 * 我的对话框2的接口回调
 */
public interface MyDialogInterface2 {
    void dialogCallBack(int operation);
}

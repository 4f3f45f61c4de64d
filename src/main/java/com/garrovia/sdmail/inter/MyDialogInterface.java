/*
 * Single no-argument callback that a dialog can invoke on its owner.
 */
package com.garrovia.sdmail.inter;

public interface MyDialogInterface {
    void dialogCallBack();
}

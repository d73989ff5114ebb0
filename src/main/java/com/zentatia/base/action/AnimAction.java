package com.zentatia.base.action;

/**
 * Window animation styles for dialogs (BaseDialog.Builder.setAnimStyle).
 */
public interface AnimAction {

    /** 仿 iOS 底部弹出：从底部滑入、向底部滑出 */
    int IOS = android.R.style.Animation_InputMethod;
}

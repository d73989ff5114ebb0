/*
 * Shows short toasts through one lazily created shared instance that keeps the last Toast. It
 * cancels that toast before showing each new one, so rapid messages replace each other instead of
 * queueing.
 */
package com.zentatia.base.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static ToastUtils toastUtils;
    private Toast toast;

    private ToastUtils() {
    }

    //获取实例
    public static ToastUtils getInstance() {
        if (toastUtils == null) {
            toastUtils = new ToastUtils();
        }
        return toastUtils;
    }

    /**
     * A null context shows nothing; this overload and the String one behave the same.
     */
    public void showToast(Context context, CharSequence msg) {
        if (context == null){
            return;
        }
            if (toast != null) {
                cancel();
            }
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            toast.setText(msg);
            toast.show();
    }
    public void showToast(Context context, String str){
        if (context == null){
            return;
        }
        if (toast != null) {
            cancel();
        }
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setText(str);
        toast.show();
    }
    /**
     * Does nothing before the first toast has been shown.
     */
    public void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}

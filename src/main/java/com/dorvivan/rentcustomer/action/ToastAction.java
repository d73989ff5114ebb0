/*
 * Mixin whose toast helpers all show through MyApplication.mContext, so that field must be set
 * before any call.
 */
package com.dorvivan.rentcustomer.action;

import com.zentatia.base.utils.ToastUtils;
import com.dorvivan.rentcustomer.common.MyApplication;

public interface ToastAction {

    //吐司提示
    default void toast(CharSequence text){
        ToastUtils.getInstance().showToast(MyApplication.mContext,text);
    }

    /**
     * Resolves the string id first; an unknown id throws Resources.NotFoundException.
     */
    default void toast(int id){
        ToastUtils.getInstance().showToast(MyApplication.mContext,MyApplication.mContext.getResources().getString(id));
    }

    default void toast(String text){
        ToastUtils.getInstance().showToast(MyApplication.mContext,text);
    }
}

/*
 * Groups three permission callbacks: one reports whether every permission was granted, one
 * delivers Permission results or checked names, and one lists denied names.
 */
package com.zentatia.base.utils.permissions;

import java.util.List;

public interface ICallbackManager {

    interface IRequestCallback {
        void onAllPermissonGranted(boolean isAllPermissionGranted);
    }

    interface  IPermissionListCallback{
        void onResultCallback(List<Permission> permissions);
        void onCheckResultCallback(List<String> permissions);
    }

    interface IDenyPermissionCallback {
        void onDenyPermissions(List<String> deniedPermissionList);
    }
}

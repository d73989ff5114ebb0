package com.zentatia.base.utils.permissions;

/**
 * An entry of a permission request's result list (ICallbackManager.IPermissionListCallback).
 * Nothing in the app reads its content.
 */
public class Permission {
}

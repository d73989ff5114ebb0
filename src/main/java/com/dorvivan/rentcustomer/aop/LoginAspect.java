/*
 * Intercepts methods carrying IsLogin and lets them run only when a login token is stored in
 * shared preferences. Otherwise, when a context is found, it opens LoginActivity, skips the
 * method, and returns null in place of the method's result. findContext supplies the one context
 * used both for reading the preference and for the launch.
 */
package com.dorvivan.rentcustomer.aop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zentatia.base.utils.ActivityStackManager;
import com.zentatia.base.utils.SharedPreferencesUtil;
import com.zentatia.base.utils.StringUtils;
import com.dorvivan.rentcustomer.common.MyApplication;
import com.dorvivan.rentcustomer.ui.activity.base.LoginActivity;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * Runs a method annotated with {@link IsLogin} only when sp "token" is set; otherwise opens
 * LoginActivity instead.
 */
@Aspect
public class LoginAspect {

    @Around("execution(@com.dorvivan.rentcustomer.aop.IsLogin * *(..))")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        // With no context the token cannot be read, so the method runs unchecked.
        Context context = findContext(joinPoint);
        if (context == null) {
            return joinPoint.proceed();
        }
        String token = new SharedPreferencesUtil(context).getString("token");
        if (!StringUtils.isEmpty(token)) {
            return joinPoint.proceed();
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // A non-activity context, such as the application fallback, needs a new task to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return null;
    }

    /**
     * Tries the intercepted object first, if it is an activity or a fragment attached to one. Then
     * it tries the top of the activity stack, and last MyApplication.mContext.
     */
    private static Context findContext(ProceedingJoinPoint joinPoint) {
        Object self = joinPoint.getThis();
        if (self instanceof Activity) {
            return (Activity) self;
        }
        if (self instanceof Fragment && ((Fragment) self).getActivity() != null) {
            return ((Fragment) self).getActivity();
        }
        Activity top = ActivityStackManager.getInstance().getTopActivity();
        return top != null ? top : MyApplication.mContext;
    }
}

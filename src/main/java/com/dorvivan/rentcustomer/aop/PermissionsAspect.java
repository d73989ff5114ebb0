package com.dorvivan.rentcustomer.aop;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zentatia.base.utils.ActivityStackManager;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Runs a method annotated with {@link Permissions} once all its permissions are granted: at once
 * when they already are, otherwise after the user grants them in the system dialog. When any is
 * denied the method does not run.
 */
@Aspect
public class PermissionsAspect {
    private static final PermissionsAspect INSTANCE = new PermissionsAspect();

    /** The one instance, as MyActivity.imageChoose and the woven @Permissions methods use it. */
    public static PermissionsAspect aspectOf() {
        return INSTANCE;
    }

    // MyActivity.imageChoose already hands its join point to this aspect itself.
    @Around("execution(@com.dorvivan.rentcustomer.aop.Permissions * *(..)) && @annotation(permissions)"
            + " && !within(com.dorvivan.rentcustomer.common.MyActivity)")
    public void aroundJoinPoint(final ProceedingJoinPoint joinPoint, Permissions permissions) throws Throwable {
        Activity activity = findActivity(joinPoint);
        String[] perms = permissions.value();
        if (activity == null || EasyPermissions.hasPermissions(activity, perms)) {
            joinPoint.proceed();
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            // No fragment to receive the result, so only the request is made.
            ActivityCompat.requestPermissions(activity, perms, PermissionFragment.REQUEST_CODE);
            return;
        }
        PermissionFragment.request((FragmentActivity) activity, perms, () -> {
            try {
                joinPoint.proceed();
            } catch (RuntimeException | Error e) {
                throw e;
            } catch (Throwable throwable) {
                throw new RuntimeException(throwable);
            }
        });
    }

    /**
     * The activity of the join point: this (an activity or a fragment's activity), else the first
     * activity argument (static start methods), else the top activity.
     */
    private static Activity findActivity(ProceedingJoinPoint joinPoint) {
        Object self = joinPoint.getThis();
        if (self instanceof Activity) {
            return (Activity) self;
        }
        if (self instanceof Fragment && ((Fragment) self).getActivity() != null) {
            return ((Fragment) self).getActivity();
        }
        Object[] args = joinPoint.getArgs();
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Activity) {
                    return (Activity) arg;
                }
            }
        }
        return ActivityStackManager.getInstance().getTopActivity();
    }

    /**
     * Headless fragment that asks for the permissions and receives the answer, so the activity
     * does not have to forward onRequestPermissionsResult.
     */
    public static class PermissionFragment extends Fragment {

        static final int REQUEST_CODE = 1024;
        private static final String TAG = "PermissionsAspect";

        private String[] permissions;
        private Runnable onGranted;

        static void request(FragmentActivity activity, String[] permissions, Runnable onGranted) {
            PermissionFragment fragment = new PermissionFragment();
            fragment.permissions = permissions;
            fragment.onGranted = onGranted;
            activity.getSupportFragmentManager().beginTransaction()
                    .add(fragment, TAG)
                    .commitNowAllowingStateLoss();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Re-created by the system after the request was lost.
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) return;
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            Runnable runnable = onGranted;
            onGranted = null;
            remove();
            if (granted && runnable != null) {
                runnable.run();
            }
        }

        private void remove() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}

/* Stand-in for the IM UI kit's MPermission (not served by any registry), not the real one: asks for
 * runtime permissions and calls the activity's annotated result methods. */
package com.netease.nim.uikit.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MPermission {
    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Asks only for the permissions not yet granted; if none are left, calls the granted method at once. */
    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /** An empty result (the request was cancelled) counts as denied. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        boolean neverAskAgain = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAskAgain = true;
                }
            }
        }
        invoke(activity, granted ? OnMPermissionGranted.class
                : neverAskAgain ? OnMPermissionNeverAskAgain.class : OnMPermissionDenied.class, requestCode);
    }

    /** Calls the activity's public no-argument methods that carry the annotation with this request code. */
    private static void invoke(Activity activity, Class<? extends Annotation> type, int requestCode) {
        try {
            for (Method method : activity.getClass().getMethods()) {
                Annotation annotation = method.getAnnotation(type);
                if (annotation != null && method.getParameterTypes().length == 0
                        && (Integer) type.getMethod("value").invoke(annotation) == requestCode) {
                    method.invoke(activity);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

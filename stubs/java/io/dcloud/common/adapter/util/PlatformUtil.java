package io.dcloud.common.adapter.util;

import android.util.Log;

/**
 * Stand-in for the uni-app runtime's reflective call into optional host modules: a missing class or method is
 * only logged, and the answer is then null.
 */
public class PlatformUtil {
    public static Object invokeMethod(String className, String methodName, Object target, Class[] types, Object[] args) {
        try {
            return Class.forName(className).getMethod(methodName, types).invoke(target, args);
        } catch (Exception e) {
            Log.d("PlatformUtil", "no " + className + "." + methodName + ": " + e);
            return null;
        }
    }
}

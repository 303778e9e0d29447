/*
 * Reports whether the app is marked debuggable by testing the FLAG_DEBUGGABLE bit; any exception
 * is printed and treated as false.
 */
package com.cyvidor.xycfloattip.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtli {

    public static boolean isDebugVersion(Context context) {
        try {
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

package com.cyvidor.xycfloattip.Util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneUtil {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device id where the platform allows it (it needs READ_PHONE_STATE and is refused to apps
     * from Android 10 on), else the empty string.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = manager.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}

package com.cyvidor.xycfloattip.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class TimeUtils {

    /**
     * A unique id for a new tip.
     */
    public static String createID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * The current date as "yyyyMMdd"; a String like getCurrentTime, since both are stored as a tip's time.
     */
    public static String getCurrentDateInt() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}

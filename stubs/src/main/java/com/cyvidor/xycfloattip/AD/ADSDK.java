// Stand-in for the ad service: shows no ads; HOST points at the web host of server.html and
// private.html (system property "xycfloattip.host").
package com.cyvidor.xycfloattip.AD;

import android.content.Context;

public class ADSDK {
    public interface OnADFinishListener {
        void result(boolean isConfirmed);
    }

    public static boolean mIsGDT = false;
    public static String nowCheckVersion = "";
    public static String HOST = System.getProperty("xycfloattip.host", "http://127.0.0.1:8080");

    private static final ADSDK INSTANCE = new ADSDK();
    private Context mContext;

    private ADSDK() {
    }

    public static ADSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
    }

    /** No ad is shown: the listener hears at once that none was confirmed. */
    public void showAD(Context context, boolean flag, OnADFinishListener listener) {
        if (listener != null) {
            listener.result(false);
        }
    }
}

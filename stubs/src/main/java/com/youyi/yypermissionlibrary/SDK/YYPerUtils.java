// Stand-in for the maker's permission library: storage permission through the platform's
// runtime permission request, and the overlay ("draw over other apps") permission.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

public class YYPerUtils {
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static Context sContext;

    private YYPerUtils() {
    }

    public static void initContext(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /** Asks for storage access; reason is not shown (the system dialog is used as is). */
    public static void sd(Context context, String reason, OnPerListener listener) {
        boolean granted = true;
        for (String p : STORAGE) {
            granted &= ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.result(true, "");
        } else if (!(context instanceof Activity)) {
            listener.result(false, "no activity");
        } else if (Build.VERSION.SDK_INT < 23) {
            listener.result(false, "denied");
        } else {
            RequestFragment f = new RequestFragment();
            f.mListener = listener;
            ((Activity) context).getFragmentManager().beginTransaction()
                    .add(f, "yy_per_request").commitAllowingStateLoss();
        }
    }

    public static boolean hasOp() {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(sContext);
    }

    public static void openOp() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + sContext.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            sContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Headless fragment that receives the activity's permission answer and removes itself. */
    public static class RequestFragment extends Fragment {
        OnPerListener mListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mListener == null) {
                // re-created by the system without a caller: nothing to answer
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(STORAGE, 0x5d);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean all = grantResults.length > 0;
            for (int r : grantResults) {
                all &= r == PackageManager.PERMISSION_GRANTED;
            }
            OnPerListener listener = mListener;
            mListener = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (listener != null) {
                listener.result(all, all ? "" : "denied");
            }
        }
    }
}

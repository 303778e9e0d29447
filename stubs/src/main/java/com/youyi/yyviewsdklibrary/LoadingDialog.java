// Stand-in for the maker's view SDK loading dialog: a small centered dialog with a spinner.
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog {
    public enum DialogType {
        CENTER
    }

    private static Dialog sDialog;

    private LoadingDialog() {
    }

    public static void show(Activity activity, DialogType type, boolean cancelable, String text) {
        hidden();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(activity));
        if (!TextUtils.isEmpty(text)) {
            TextView label = new TextView(activity);
            label.setText(text);
            label.setPadding(0, pad / 2, 0, 0);
            box.addView(label);
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        sDialog = dialog;
    }

    public static void hidden() {
        Dialog dialog = sDialog;
        sDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the activity's window is already gone
            }
        }
    }
}

/*
 * Builds and shows dialogs for callers: a confirm dialog that reports the chosen button through a
 * listener, and a bottom dialog handed off to DialogUtils.
 */
package com.cyvidor.xycfloattip.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class LayoutDialogUtil {

    public interface OnResultClickListener {
        void result(boolean isConfirmed);
    }

    /**
     * A confirm dialog: the sure button answers result(true), the cancel button result(false).
     */
    public static Dialog showSureDialog(Context context, String title, String message, boolean showCancel, boolean cancelable,
                                        String cancelText, String sureText, final OnResultClickListener listener) {
        // cancelable decides whether the back key may close the dialog; that close calls neither
        // button handler, so the listener hears nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(true);
                    }
                });
        // Without showCancel only the sure button exists, so the listener can only ever be told
        // true.
        if (showCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.result(false);
                }
            });
        }
        // show() both displays the dialog and returns it, so a caller can dismiss it later.
        return builder.show();
    }

    /**
     * The bottom dialog that DialogUtils builds, already shown.
     */
    public static Dialog createBottomDialogLan(Activity activity, int layoutID) {
        return DialogUtils.createBottomDialog(activity, layoutID);
    }
}

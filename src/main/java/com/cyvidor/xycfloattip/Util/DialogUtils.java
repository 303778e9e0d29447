/*
 * Builds, shows and returns dialogs that use ActionSheetDialogStyle and no title bar, differing
 * only in window placement. One is centered and sized to its content, one is centered as a system
 * alert window, and one is pinned to the bottom at full width. Callers receive a dialog that is
 * already showing and must dismiss it themselves.
 */
package com.cyvidor.xycfloattip.Util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cyvidor.xycfloattip.R;

public class DialogUtils {

    public static Dialog createCenterDialog(Context context, int layoutID) {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutID);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The attributes object is edited in place, then written back with setAttributes so the
        // new size takes effect.
        window.setAttributes(p);
        dialog.show();
        return dialog;
    }

    public static Dialog createAlarmDialog(Context context, int layoutID) {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutID);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // TYPE_SYSTEM_ALERT lets the dialog appear over other apps without an activity, and it
        // needs the overlay permission to be granted.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        window.setAttributes(p);
        dialog.show();
        return dialog;
    }

    public static Dialog createBottomDialog(Context context, int layoutID) {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        dialog.setContentView(layoutID);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        dialog.show();
        return dialog;
    }

}

// Stand-in for the maker's view SDK toasts: every kind is a plain short Toast.
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.content.Context;
import android.widget.Toast;

import com.youyi.yyviewsdklibrary.YYSDK;

public class ToastUtil {
    private ToastUtil() {
    }

    public static void success(String text) {
        show(text);
    }

    public static void info(String text) {
        show(text);
    }

    public static void warning(String text) {
        show(text);
    }

    public static void err(String text) {
        show(text);
    }

    private static void show(String text) {
        Context context = YYSDK.getContext();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}

// Stand-in for the floating-window library fork: global "floating window shown" flag.
package com.yhao.floatwindow;

public class FloatUtil {
    static boolean sShowPause;

    private FloatUtil() {
    }

    public static void setShowPause(boolean showPause) {
        sShowPause = showPause;
    }
}

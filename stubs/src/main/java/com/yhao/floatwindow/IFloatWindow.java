// Stand-in for the floating-window library fork: handle of one floating window.
package com.yhao.floatwindow;

public abstract class IFloatWindow {
    public abstract void show();

    public abstract void hide();

    /** type 0: ratio of the screen width, type 1: ratio of the screen height. */
    public abstract void updateX(int type, float ratio);

    /** type 0: ratio of the screen width, type 1: ratio of the screen height. */
    public abstract void updateY(int type, float ratio);

    abstract void dismiss();
}

/*
 * Shows one floating tip window at x fraction 0, tagged SideFloatTipViewLeft, and removes it
 * again. show first hides the FloatTipView window and the right-side window. It then builds this
 * window once with a view from MyApp, or on later calls refreshes the existing view instead. hide
 * destroys the window, so the next show builds it anew.
 */
package com.cyvidor.xycfloattip.Tip;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.yhao.floatwindow.FloatUtil;
import com.yhao.floatwindow.FloatWindow;
import com.cyvidor.xycfloattip.App.MyApp;

public class SideFloatTipViewLeft {
    private static final String TAG = "SideFloatTipViewLeft";
    private static final SideFloatTipViewLeft ourInstance = new SideFloatTipViewLeft();
    private View mView;

    public static SideFloatTipViewLeft getInstance() {
        return ourInstance;
    }

    private SideFloatTipViewLeft() {

    }

    public void show() {
        FloatTipView.getInstance().hide();
        SideFloatTipViewRight.getInstance().hide();
        // Set after the hide calls because SideFloatTipViewRight.hide clears this flag; the order
        // leaves it true while this window shows.
        FloatUtil.setShowPause(true);
        try {
            // Null means no window with this tag exists yet or it was destroyed by hide, which is
            // when a new view is taken from MyApp.
            if (FloatWindow.get("SideFloatTipViewLeft") == null) {
                mView = MyApp.getInstance().getTipViewSlide(true);
                FloatWindow
                        .with(MyApp.getContext())
                        .setView(mView)
                        .setX(0, 0f)
                        .setY(1, 0.2f)
                        .setTag("SideFloatTipViewLeft")
                        .setMoveType(1)
                        .setDesktopShow(true)
                        .setMoveStyle(500, new AccelerateInterpolator())
                        .build();
            } else {
                // An open window shows the tapped tip again from the start.
                MyApp.getInstance().updateDetail();
            }
            // Runs for both a new and a reused window: it is shown and moved to x fraction 0 and y
            // fraction 0.1, not the 0.2 used at build time.
            if (FloatWindow.get("SideFloatTipViewLeft") != null) {


                FloatWindow.get("SideFloatTipViewLeft").show();

                FloatWindow
                        .get("SideFloatTipViewLeft")
                        .updateX(0, 0f);
                FloatWindow
                        .get("SideFloatTipViewLeft")
                        .updateY(1, 0.1f);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        FloatUtil.setShowPause(false);
        if (FloatWindow.get("SideFloatTipViewLeft") != null) {
            FloatWindow.get("SideFloatTipViewLeft").hide();
            // Destroying rather than only hiding makes the next show build a fresh view.
            FloatWindow.destroy("SideFloatTipViewLeft");
        }
    }

    //判断是否竖屏
    private boolean isScreenPortrait(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    //获取Statusbar的高度
    public static int getStatusBarHeight(Context context) {
        int result = 0;

        // A lookup of the platform dimen returns 0 when not found; the fallback converts 24 dp
        // with the system metrics, e.g. 72 px at density 3.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");

        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            //根据资源ID获取响应的尺寸值
            result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics());
        }
        return result;
    }
}

/*
 * Keeps one app-wide floating window, tagged "floatViewPause", that shows the current tip through
 * the FloatWindow library. show first hides both side tip windows, so they are never left open
 * beside this one. It then marks the pause window as showing in FloatUtil. It builds the window on
 * first use, or asks MyApp to refresh the tip text when the window already exists, and then places
 * it. hide clears that flag and destroys the window, so the next show builds it again.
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

public class FloatTipView {

    private static final String TAG = "FloatTipView";

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final FloatTipView ourInstance = new FloatTipView();

    public static FloatTipView getInstance() {
        return ourInstance;
    }

    private FloatTipView() {
    }

    /**
     * Assigned each time the window is built; later shows use the window the library keeps under
     * the tag.
     */
    private View mView;

    public void show(Context activity) {

        SideFloatTipViewLeft.getInstance().hide();
        SideFloatTipViewRight.getInstance().hide();

        FloatUtil.setShowPause(true);

        try {
            //首次显示时创建悬浮窗
            if (FloatWindow.get("floatViewPause") == null) {
                // The view comes from MyApp rather than being inflated here.
                mView = MyApp.getInstance().getTipViewFloat();


                FloatWindow
                        .with(MyApp.getContext())
                        .setView(mView)
                        .setX(0)
                        .setY(0)
                        .setTag("floatViewPause")
                        .setMoveType(2)
                        .setDesktopShow(true)
                        .setMoveStyle(500, new AccelerateInterpolator())
                        .build();
            } else {
                // An open window shows the tapped tip again from the start.
                MyApp.getInstance().updateDetail();
            }

            // Checked again because the build may not have registered a window; any exception in
            // these steps is only printed.
            if (FloatWindow.get("floatViewPause") != null) {
                FloatWindow.get("floatViewPause").show();
                FloatWindow.get("floatViewPause").updateX(0, 0);
                FloatWindow.get("floatViewPause").updateY(1, 0.1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void hide() {

        FloatUtil.setShowPause(false);

        if (FloatWindow.get("floatViewPause") != null) {
            FloatWindow.get("floatViewPause").hide();
            // Destroying rather than only hiding sends the next show through the build branch with
            // a view fetched again from MyApp.
            FloatWindow.destroy("floatViewPause");
        }
    }

    /**
     * True for any orientation other than landscape, including an undefined one.
     */
    private boolean isScreenPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Reads the system status_bar_height dimension in pixels. If the platform lacks it, the method
     * falls back to 24 dp converted with the system display metrics, e.g. 72 px at density 3.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, Resources.getSystem().getDisplayMetrics());
        }
        return statusBarHeight;
    }

}

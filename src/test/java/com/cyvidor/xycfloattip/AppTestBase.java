package com.cyvidor.xycfloattip;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvidor.xycfloattip.Activity.MainActivity;
import com.cyvidor.xycfloattip.App.MyApp;
import com.cyvidor.xycfloattip.Bean.TipBean;
import com.cyvidor.xycfloattip.Bean.TipBeanSqlUtil;
import com.cyvidor.xycfloattip.Util.TimeUtils;
import com.yhao.floatwindow.FloatWindow;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: start the app as its launcher does, read the Tips tab, and undo the
 * process-wide state (timers, EventBus subscribers, float windows) that outlives one test in Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void releaseProcessState() {
        // Stops the tip window's static timers, which would otherwise post ticks into later tests.
        MyApp.getInstance().updateDetail();
        EventBus.getDefault().unregister(RuntimeEnvironment.getApplication());
        for (String tag : new String[]{"floatViewPause", "SideFloatTipViewLeft", "SideFloatTipViewRight"}) {
            FloatWindow.destroy(tag);
        }
        // EventBus's main-thread poster outlives the test: a tick that a timer posted before it stopped
        // must be handled (by nobody) now, as a message dropped with the looper leaves the poster stuck.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static TipBean storeTip(String title, String detail) {
        TipBean bean = new TipBean(null, TimeUtils.createID(), title, detail, 1, "", TimeUtils.getCurrentTime(), false);
        TipBeanSqlUtil.getInstance().add(bean);
        return bean;
    }

    protected static GridView grid(Activity activity) {
        return activity.findViewById(R.id.id_gridview);
    }

    /** The row of the Tips grid at a position, laid out as the grid shows it. */
    protected static View row(Activity activity, int position) {
        GridView grid = grid(activity);
        return grid.getAdapter().getView(position, null, grid);
    }

    protected static String rowTitle(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.id_title)).getText().toString();
    }
}

/*
 * These Robolectric tests open a tip from a row of the Tips tab in an overlay window and check it:
 * its text, where it is placed, its hide and resize controls, auto-scroll and the play clock, the
 * settings that restyle it, and the rule that only one tip window is shown at a time. Most tests
 * start through openWith, which stores a long tip, grants overlay permission, starts MainActivity
 * and taps the first row's float button. tipWindows reads the views added to the shadow
 * WindowManager. Scrolling and the clock are driven by timer threads posting to the main looper,
 * so waitFor alternates sleeping with idling that looper until a condition holds.
 */
package com.cyvidor.xycfloattip;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvidor.xycfloattip.Activity.MainActivity;
import com.cyvidor.xycfloattip.App.MyApp;
import com.cyvidor.xycfloattip.Bean.FreshView;
import com.cyvidor.xycfloattip.Bean.TipBean;
import com.cyvidor.xycfloattip.Bean.TipBeanSqlUtil;
import com.cyvidor.xycfloattip.Tip.TipSettingActivity;
import com.cyvidor.xycfloattip.Util.DataUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating and side tip windows, started from a row of the Tips tab, and their settings. */
public class TipWindowsTest extends AppTestBase {
    /**
     * Eighty copies of one line, joined by newlines, make the text far taller than the scroll
     * view, so auto-scroll has room to move.
     */
    private static final String LONG = String.join("\n", Collections.nCopies(80, "一行提词"));
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void floatWindowShowsTheTappedTipHidesResizesPlaysAndCloses() throws Exception {
        MainActivity main = openWith("长提词");
        View w = onlyWindow();
        assertEquals("长提词\n" + LONG, text(w, R.id.id_text));
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
        assertEquals(0, lp.x);
        // The float window starts at the left edge and 10% down the screen, truncated to int. For
        // example, a display 800 px tall gives y = 80.
        assertEquals((int) (app.getResources().getDisplayMetrics().heightPixels * 0.1f), lp.y);

        // Hiding swaps the full layout for the small id_float_layout, and tapping that small
        // layout brings the full one back.
        tap(w, R.id.id_hide);
        assertVisible(w, R.id.id_float_layout, true);
        assertVisible(w, R.id.id_layout01, false);
        tap(w, R.id.id_float_layout);
        assertVisible(w, R.id.id_float_layout, false);
        assertVisible(w, R.id.id_layout01, true);

        View drapView = w.findViewById(R.id.id_drap_view);
        int width = drapView.getWidth(), height = drapView.getHeight();
        View handle = w.findViewById(R.id.id_drap);
        // Dragging the handle from (10,10) to (40,30) moves it 30 px across and 20 px down, and
        // the drap view must grow by exactly those amounts. idle() lets the new layout run before
        // the sizes are read.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 40, 30, 0));
        idle();
        assertEquals(width + 30, drapView.getWidth());
        assertEquals(height + 20, drapView.getHeight());

        ScrollView scroll = w.findViewById(R.id.id_scroll_layout);
        // The first tap on id_scroll starts auto-scroll and hides the play icon.
        tap(w, R.id.id_scroll);
        assertVisible(w, R.id.id_play, false);
        assertTrue(waitFor(() -> scroll.getScrollY() > 0));
        tap(w, R.id.id_scroll);
        assertVisible(w, R.id.id_play, true);
        // The sleep and idle let any scroll step already queued land before the paused position is
        // sampled. After that, another 100 ms must not move it.
        Thread.sleep(50);
        idle();
        int paused = scroll.getScrollY();
        Thread.sleep(100);
        idle();
        assertEquals(paused, scroll.getScrollY());

        tap(w, R.id.id_back);
        assertTrue(tipWindows().isEmpty());

        // The second row is expected to show the second stored tip. After the first window was
        // closed, its float button opens a fresh window whose text is the tip's title, a newline,
        // then its detail.
        TipBean second = TipBeanSqlUtil.getInstance().searchAll().get(1);
        tap(row(main, 1), R.id.bt_float);
        assertEquals(second.getTipTitle() + "\n" + second.getTipDetail(), text(onlyWindow(), R.id.id_text));
    }

    @Test
    public void sideWindowsDockAtTheirEdgeShrinkPlayCloseAndOnlyOneWindowShows() {
        MainActivity main = openWith("左边");
        // The left button of the first row replaces the float window, since onlyWindow fails
        // unless exactly one tip window exists.
        tap(row(main, 0), R.id.bt_left);
        View w = onlyWindow();
        assertEquals("左边\n" + LONG, text(w, R.id.id_text));
        assertEquals(0, ((WindowManager.LayoutParams) w.getLayoutParams()).x);

        // id_shou collapses the side window to its id_hide tab, and tapping that tab expands it
        // again.
        tap(w, R.id.id_shou);
        assertVisible(w, R.id.id_hide, true);
        assertVisible(w, R.id.id_main_layout, false);
        tap(w, R.id.id_hide);
        assertVisible(w, R.id.id_hide, false);
        assertVisible(w, R.id.id_main_layout, true);
        tap(w, R.id.id_scroll);
        assertVisible(w, R.id.id_play, false);
        tap(w, R.id.id_scroll);
        assertVisible(w, R.id.id_play, true);

        TipBean second = TipBeanSqlUtil.getInstance().searchAll().get(1);
        tap(row(main, 1), R.id.bt_right);
        w = onlyWindow();
        assertEquals(second.getTipTitle() + "\n" + second.getTipDetail(), text(w, R.id.id_text));
        // A right-side window is placed with x equal to the screen width, so it docks at the right
        // edge.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, ((WindowManager.LayoutParams) w.getLayoutParams()).x);
        tap(w, R.id.id_back);
        assertTrue(tipWindows().isEmpty());
    }

    @Test
    public void anOpenWindowShowsTheNextTappedTipFromTheStart() throws Exception {
        MainActivity main = openWith("晨会提词");
        View w = onlyWindow();
        tap(w, R.id.id_scroll);
        // The clock reads 00:00:01 after one second of play, which proves the timer is running
        // before the next tip is tapped.
        assertTrue(waitFor(() -> "00:00:01".equals(text(w, R.id.id_time))));
        TipBean second = TipBeanSqlUtil.getInstance().searchAll().get(1);
        tap(row(main, 1), R.id.bt_float);
        // Tapping another row while a window is open reuses the same view. It loads that tip,
        // resets the clock and stops playing.
        assertEquals(w, onlyWindow());
        assertEquals(second.getTipTitle() + "\n" + second.getTipDetail(), text(w, R.id.id_text));
        assertEquals("00:00:00", text(w, R.id.id_time));
        assertVisible(w, R.id.id_play, true);

        // Two right-button taps in a row still leave a single window, and that window shows the
        // later tip.
        tap(row(main, 0), R.id.bt_right);
        tap(row(main, 1), R.id.bt_right);
        assertEquals(second.getTipTitle() + "\n" + second.getTipDetail(), text(onlyWindow(), R.id.id_text));
    }

    @Test
    public void withoutOverlayPermissionATipAsksForItAndShowsNothing() {
        ShadowSettings.setCanDrawOverlays(false);
        tap(row(startMain(), 0), R.id.bt_float);
        // Without overlay permission, the tap shows a toast and starts the system
        // overlay-permission screen for this package, using a "package:" data URI. No window is
        // added.
        assertEquals("请先打开悬浮权限！", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
        assertTrue(tipWindows().isEmpty());
    }

    @Test
    @Config(qualifiers = "de") // a locale that writes a decimal comma
    public void tipSettingsStartAtStoredValuesStoreChangesAndRestyleTheOpenWindow() throws Exception {
        // These settings are stored before the window opens, so the window must read them when it
        // is built.
        DataUtil.setReadSize(app, 30);
        DataUtil.setReadSeed(app, 0);
        DataUtil.setBgAlpha(app, 60);
        DataUtil.setReadColor(app, 3);
        MainActivity main = openWith("设置");
        View w = onlyWindow();
        TextView text = w.findViewById(R.id.id_text);
        View layout = w.findViewById(R.id.id_layout01);
        // Background alpha 60 gives 0.6. Size 30 gives 6 + 30 / 5 = 12 sp, which is 12 px at mdpi.
        assertEquals(0.6f, layout.getAlpha(), 0.001f);
        assertEquals(12f, text.getTextSize(), 0.01f);
        tap(w, R.id.id_scroll);

        // The menu button in MainActivity's title bar opens TipSettingActivity. Robolectric only
        // records the intent, so the test builds that activity itself.
        main.findViewById(R.id.id_title_bar).findViewById(R.id.title_bar_menu).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TipSettingActivity.class.getName(), intent.getComponent().getClassName());
        TipSettingActivity settings = Robolectric.buildActivity(TipSettingActivity.class, intent).setup().get();
        SeekBar size = settings.findViewById(R.id.seekbar_text);
        SeekBar speed = settings.findViewById(R.id.seekbar_seed);
        SeekBar alpha = settings.findViewById(R.id.seekbar_alpha);
        assertEquals(30, size.getProgress());
        assertEquals(0, speed.getProgress());
        assertEquals(60, alpha.getProgress());
        // Stored color index 3 checks the fourth radio button, id_color4.
        assertTrue(((RadioButton) settings.findViewById(R.id.id_color4)).isChecked());

        // Each control writes its value to DataUtil as soon as it changes, with no save step, and
        // the open window restyles at once.
        size.setProgress(50);
        alpha.setProgress(37);
        settings.findViewById(R.id.id_color1).performClick();
        speed.setProgress(9);
        assertEquals(50, DataUtil.getReadSize(app));
        assertEquals(37, DataUtil.getBgAlpha(app));
        assertEquals(0, DataUtil.getReadColor(app));
        assertEquals(9, DataUtil.getReadSeed(app));
        // Size 50 gives 6 + 50 / 5 = 16 px. Alpha 37 gives 0.37. Color index 0 gives background
        // read1 and text color tt1.
        assertEquals(16f, text.getTextSize(), 0.01f);
        assertEquals(0.37f, layout.getAlpha(), 0.001f);
        assertEquals(app.getColor(R.color.read1), ((ColorDrawable) layout.getBackground()).getColor());
        assertEquals(app.getColor(R.color.tt1), text.getCurrentTextColor());
        // at the old speed (200 ms a pixel) the window would scroll 15 pixels in 3 seconds at most
        ScrollView scroll = w.findViewById(R.id.id_scroll_layout);
        // Speed 9 maps to 2 ms a pixel in the table below. Passing 30 px within the wait therefore
        // shows that the running scroll picked up the new speed.
        assertTrue(waitFor(() -> scroll.getScrollY() > 30));
        tap(w, R.id.id_back);
    }

    @Test
    public void speedAndSizeMappingsClockFormatAndOneTapStartsAfterTheEnd() throws Exception {
        // getSpeed is private, so it is reached by reflection. Each pair maps a stored speed
        // setting to the milliseconds per scrolled pixel that the method returns.
        Method getSpeed = MyApp.class.getDeclaredMethod("getSpeed");
        getSpeed.setAccessible(true);
        int[][] speeds = {{0, 200}, {1, 15}, {5, 6}, {9, 2}, {10, 1}};
        for (int[] s : speeds) {
            DataUtil.setReadSeed(app, s[0]);
            assertEquals(s[1], ((Long) getSpeed.invoke(MyApp.getInstance())).intValue());
        }

        DataUtil.setReadSeed(app, 0);
        MainActivity main = openWith("规则");
        View w = onlyWindow();
        int[][] sizes = {{0, 6}, {14, 8}}; // text size 6 + size / 5 sp, in px at mdpi
        for (int[] s : sizes) {
            DataUtil.setReadSize(app, s[0]);
            // Posting a size FreshView makes the open window reread the text size. Size 14 gives 6
            // + 14 / 5 = 8, because the division is integer.
            EventBus.getDefault().post(new FreshView(FreshView.UpdateType.size, ""));
            assertEquals(s[1], ((TextView) w.findViewById(R.id.id_text)).getTextSize(), 0.01f);
        }

        ScrollView scroll = w.findViewById(R.id.id_scroll_layout);
        tap(w, R.id.id_scroll);
        // Jumping far past the end of the text must make the window stop by itself: it shows play
        // again, returns near the top and resets the clock.
        scroll.scrollTo(0, Integer.MAX_VALUE / 2);
        assertTrue(waitFor(() -> w.findViewById(R.id.id_play).getVisibility() == View.VISIBLE));
        assertTrue(scroll.getScrollY() < 3);
        assertEquals("00:00:00", text(w, R.id.id_time));

        // After the end, a single tap starts playing again.
        tap(w, R.id.id_scroll);
        assertVisible(w, R.id.id_play, false);
        Field second = MyApp.class.getDeclaredField("mSecond");
        second.setAccessible(true);
        // The private static mSecond is set to 3724 s, which is 1 h 2 min 4 s. The next tick adds
        // one second, so the clock shows 01:02:05.
        second.setInt(null, 3724);
        assertTrue(waitFor(() -> "01:02:05".equals(text(w, R.id.id_time))));

        DataUtil.setMirrorShow(app, true);
        tap(row(main, 0), R.id.bt_float); // from the start again, which in mirror mode is the bottom
        int bottom = scroll.getScrollY();
        // In mirror mode, restarting a tip puts the scroll at its bottom, so the position must be
        // above 0.
        assertTrue(bottom > 0);
        tap(w, R.id.id_scroll);
        assertTrue("mirrored text scrolls upward", waitFor(() -> scroll.getScrollY() < bottom));
        assertVisible(w, R.id.id_play, false);
        tap(w, R.id.id_back);
    }

    /**
     * Every test that uses this expects the first row to show the tip stored here, and it leaves
     * that tip's float window open.
     */
    private MainActivity openWith(String title) {
        storeTip(title, LONG);
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = startMain();
        tap(row(main, 0), R.id.bt_float);
        return main;
    }

    private static List<View> tipWindows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Both float and side windows contain id_scroll. Any other view in the WindowManager
            // is skipped.
            if (v.findViewById(R.id.id_scroll) != null) {
                windows.add(v);
            }
        }
        return windows;
    }

    private static View onlyWindow() {
        List<View> windows = tipWindows();
        assertEquals(1, windows.size());
        return windows.get(0);
    }

    private static void tap(View root, int id) {
        // idle() runs the work the click posted to the main looper before the test asserts.
        root.findViewById(id).performClick();
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void assertVisible(View root, int id, boolean visible) {
        assertEquals(visible, root.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /** Waits at most 3 s for the timers (java.util.Timer threads posting to the main looper). */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 60 rounds of 50 ms, about 3 s. The condition is checked once more
        // after the loop, so a change that lands in the last idle still counts.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        return condition.getAsBoolean();
    }
}

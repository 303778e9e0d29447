/*
 * Drives the prompter page through Robolectric. startPrompter stores a long tip, picks a tip in
 * the Tips grid, then starts the page by intent. Each test reads the clock text, scroll offset and
 * stored settings from there. Scrolling moves either on real timer ticks, awaited with short
 * sleeps and looper runs, or on ClickBean events posted by hand. Every started page is kept in
 * started so the After step can unregister it from the process-wide EventBus.
 */
package com.cyvidor.xycfloattip;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvidor.xycfloattip.Activity.MainActivity;
import com.cyvidor.xycfloattip.Bean.ClickBean;
import com.cyvidor.xycfloattip.Tip.ProTiCiActivity;
import com.cyvidor.xycfloattip.Util.DataUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen prompter, its settings dialog and the rules it rests on. */
public class ProTiCiActivityTest extends AppTestBase {
    /**
     * 120 numbered lines, long enough for the text to overflow the scroll view so that scrolling
     * can be seen.
     */
    private static final String TEXT = longText();
    private final List<ProTiCiActivity> started = new ArrayList<>();
    private ActivityController<ProTiCiActivity> prompter;

    @After
    public void unregisterPages() {
        // Pages left registered would keep receiving later tests' events from the shared EventBus.
        for (ProTiCiActivity activity : started) {
            EventBus.getDefault().unregister(activity);
        }
    }

    private static String longText() {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 120; i++) {
            text.append("第").append(i).append("行提词\n");
        }
        return text.toString();
    }

    /** Picks the second tip in the Tips tab as a user does, then starts the prompter by intent as the host does. */
    private ProTiCiActivity startPrompter() {
        storeTip("演讲稿", TEXT);
        MainActivity main = startMain();
        // The prompter later shows the tip chosen by this tap, as the first test's title check
        // confirms.
        row(main, 0).findViewById(R.id.bt_float).performClick();
        Intent intent = new Intent().setClassName(main, ProTiCiActivity.class.getName());
        // Resolving the intent first makes the test fail if the manifest does not declare the
        // prompter.
        assertNotNull("declared in the manifest", main.getPackageManager().resolveActivity(intent, 0));
        prompter = Robolectric.buildActivity(ProTiCiActivity.class, intent).setup();
        ProTiCiActivity activity = prompter.get();
        started.add(activity);
        idle();
        return activity;
    }

    private static String time(ProTiCiActivity activity) {
        return ((TextView) activity.findViewById(R.id.id_time)).getText().toString();
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, and returns once the clock text differs
     * from clock; the caller's assertion then catches a clock that never moved.
     */
    private static void waitWhile(ProTiCiActivity activity, String clock) throws InterruptedException {
        for (int i = 0; i < 100 && clock.equals(time(activity)); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void showsTheChosenTipAndPlaysPausesByTapButtonAndVolumeKey() throws Exception {
        ProTiCiActivity activity = startPrompter();
        assertEquals("演讲稿", ((TextView) activity.findViewById(R.id.t_title)).getText().toString());
        assertEquals(TEXT, ((TextView) activity.findViewById(R.id.id_text)).getText().toString());
        assertEquals("00:00:00", time(activity));

        // A tap on the scroll area starts playback; the clock reaching 00:00:01 and a nonzero
        // scroll offset show both the timer and the scrolling run.
        activity.findViewById(R.id.id_scroll).performClick();
        waitWhile(activity, "00:00:00");
        assertEquals("00:00:01", time(activity));
        assertTrue(((ScrollView) activity.findViewById(R.id.id_scroll_layout)).getScrollY() > 0);

        activity.findViewById(R.id.id_play).performClick();
        // Sleeping past one second and then idling gives any running timer the chance to advance,
        // so an unchanged clock proves the play button paused.
        Thread.sleep(1200);
        idle();
        assertEquals("paused", "00:00:01", time(activity));

        // onKeyDown returning true shows the page consumes volume down, and the clock moving again
        // shows that the key resumes playback.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        waitWhile(activity, "00:00:01");
        assertEquals("00:00:02", time(activity));

        activity.findViewById(R.id.id_back).performClick();
        assertTrue(activity.isFinishing());
        prompter.pause().stop().destroy();
        // Destroying the page must unregister it, or EventBus would keep calling a dead activity.
        assertFalse("a closed page gets no more events", EventBus.getDefault().isRegistered(activity));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void settingsDialogStartsAtStoredValuesAndAppliesEachChangeLive() {
        ProTiCiActivity activity = startPrompter();
        activity.findViewById(R.id.id_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SeekBar size = dialog.findViewById(R.id.seekbar_text);
        SeekBar speed = dialog.findViewById(R.id.seekbar_seed);
        SwitchCompat mirror = dialog.findViewById(R.id.id_mirror_switch);
        // With nothing stored yet in this test, the dialog opens at 15 for size, 5 for speed, the
        // first colour and mirror off.
        assertEquals(15, size.getProgress());
        assertEquals(5, speed.getProgress());
        assertTrue(((RadioButton) dialog.findViewById(R.id.id_color1)).isChecked());
        assertFalse(mirror.isChecked());

        ((RadioButton) dialog.findViewById(R.id.id_color3)).setChecked(true);
        mirror.setChecked(true);
        size.setProgress(50);
        speed.setProgress(9);
        // Each change is stored through DataUtil and applied to the page at once, without any
        // confirm step: the third colour as index 2, mirror on, size 50, speed 9.
        idle();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(2, DataUtil.getReadColor(app));
        assertTrue(DataUtil.getMirrorShow(app));
        assertEquals(50, DataUtil.getReadSize(app));
        assertEquals(9, DataUtil.getReadSeed(app));
        View page = activity.findViewById(R.id.id_mainss_layout);
        assertEquals(app.getResources().getColor(R.color.read3), ((ColorDrawable) page.getBackground()).getColor());
        assertEquals(app.getResources().getColor(R.color.tt3), ((TextView) activity.findViewById(R.id.id_text)).getCurrentTextColor());
        // Mirroring flips the scroll area vertically with a scale of -1 rather than reversing the
        // text.
        assertEquals(-1f, activity.findViewById(R.id.id_scroll).getScaleY(), 0f);
        assertEquals(40f, ((TextView) activity.findViewById(R.id.id_text)).getTextSize(), 0.5f); // 20 sp at xhdpi

        // Cancel only closes the dialog; the reopened dialog still shows colour 3 because the
        // change was stored when made, and a tap on id_view closes it as well.
        dialog.findViewById(R.id.id_cancel).performClick();
        assertFalse(dialog.isShowing());
        activity.findViewById(R.id.id_setting).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.id_color3)).isChecked());
        dialog.findViewById(R.id.id_view).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theEndResetsAndOneTapStartsAgainAndMirrorScrollsUpward() throws Exception {
        ProTiCiActivity activity = startPrompter();
        ScrollView scroll = activity.findViewById(R.id.id_scroll_layout);
        int bottom = scroll.getChildAt(0).getHeight() - scroll.getHeight();
        assertTrue(bottom > 100);

        scroll.scrollTo(0, 100);
        // Each posted ClickBean is handled as one tick of one pixel, so two ticks take the offset
        // from 100 to 102.
        EventBus.getDefault().post(new ClickBean(""));
        EventBus.getDefault().post(new ClickBean(""));
        idle();
        assertEquals("one pixel down a tick", 102, scroll.getScrollY());

        DataUtil.setReadSeed(activity, 0);
        activity.findViewById(R.id.id_scroll).performClick();
        // From the bottom, one more tick reaches the end, which resets the scroll to 0 and the
        // clock to 00:00:00.
        scroll.scrollTo(0, bottom);
        EventBus.getDefault().post(new ClickBean(""));
        idle();
        assertEquals(0, scroll.getScrollY());
        assertEquals("00:00:00", time(activity));

        // The reset must leave the page out of the playing state, so a single tap starts again
        // rather than first pausing.
        activity.findViewById(R.id.id_scroll).performClick();
        waitWhile(activity, "00:00:00");
        assertEquals("a single tap after the end starts again", "00:00:01", time(activity));
        // Pausing keeps the timer from moving the text while the mirror checks post their ticks by
        // hand.
        activity.findViewById(R.id.id_play).performClick();

        // With mirror stored as on, each tick moves one pixel up, 100 to 98, and a tick at the top
        // jumps to bottom, the mirrored starting point.
        DataUtil.setMirrorShow(activity, true);
        scroll.scrollTo(0, 100);
        EventBus.getDefault().post(new ClickBean(""));
        EventBus.getDefault().post(new ClickBean(""));
        idle();
        assertEquals("mirrored text scrolls upward", 98, scroll.getScrollY());
        scroll.scrollTo(0, 0);
        EventBus.getDefault().post(new ClickBean(""));
        idle();
        assertEquals("the mirrored start is the bottom", bottom, scroll.getScrollY());
    }

    @Test
    @Config(qualifiers = "land")
    public void turnsWithTheDeviceOnlyWhenAutoRotateIsOn() {
        Context app = RuntimeEnvironment.getApplication();
        // Without an accelerometer the page's orientation listener would have no sensor to get
        // tilt readings from.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ProTiCiActivity fixed = startPrompter();
        tilt(270);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, fixed.getRequestedOrientation());

        // The second page is built after auto-rotate is on and follows each tilt: 270 degrees asks
        // for landscape, 0 for portrait and 90 for reverse landscape.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        ProTiCiActivity activity = Robolectric.buildActivity(ProTiCiActivity.class).setup().get();
        started.add(activity);
        tilt(270);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        tilt(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        tilt(90);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        tilt(180);
        assertEquals("upside down keeps the orientation", ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
    }

    /** Sends an accelerometer reading that OrientationEventListener turns into the given angle. */
    private static void tilt(int degrees) {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // OrientationEventListener takes X and Y as the negated first two values and reports 90
        // minus atan2(-Y, X) in degrees; with a = 90 - degrees that gives 90 - a, the degrees
        // asked for. For 270, a is -180 and the values are (1, 0, 0); for 0 they are (0, 1, 0).
        double angle = Math.toRadians(90 - degrees);
        float[] values = {(float) -Math.cos(angle), (float) Math.sin(angle), 0f};
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(values).setTimestamp(1).build());
    }
}

/*
 * Tests the Settings tab by opening it through the bottom navigation and tapping its rows. tap
 * idles the looper and returns the next activity intent the app started, or null when a row only
 * shows a toast. Row behaviour is read from toasts, started intents and view visibility, and
 * agreement pages are built from the captured intents. Exit is checked by refusing System.exit
 * through a SecurityManager. ADSDK statics changed by a test are put back in finally so later
 * tests see the original values.
 */
package com.cyvidor.xycfloattip;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.design.widget.BottomNavigationView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyvidor.xycfloattip.AD.ADSDK;
import com.cyvidor.xycfloattip.Activity.MainActivity;
import com.cyvidor.xycfloattip.Activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Settings tab's rows, its agreement and privacy pages, and exit. */
public class SettingsTabTest extends AppTestBase {

    /**
     * Selecting the tab and then idling lets the tab switch finish before rows are looked up.
     */
    private static MainActivity settingsTab() {
        MainActivity main = startMain();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.id_menu_setting);
        idle();
        return main;
    }

    private static Intent tap(MainActivity main, int rowId) {
        main.findViewById(rowId).performClick();
        idle();
        // The shadow application queues started intents, and each call takes the oldest unread
        // one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rowsShowVersionAndAnswerUpdateAdShareAndFeedback() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = settingsTab();
        TextView version = main.findViewById(R.id.id_bt_update).findViewById(R.id.name_detail_detail);
        assertEquals("版本：1.0", version.getText().toString());
        // The update and ad rows start nothing and answer only with a toast.
        assertNull(tap(main, R.id.id_bt_update));
        assertEquals("已经是最新版本！", ShadowToast.getTextOfLatestToast());
        assertNull(tap(main, R.id.id_bt_ad));
        assertEquals("感谢支持！", ShadowToast.getTextOfLatestToast());

        // Share wraps an ACTION_SEND intent in a chooser, whose text ends with the package name as
        // a query value.
        Intent chooser = tap(main, R.id.id_bt_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("=com.cyvidor.xycfloattip"));

        // A device with a mail app that may read the device id.
        shadowOf(app).checkActivities(true);
        // With activity checks on, startActivity succeeds only when some activity matches, so a
        // mailto SENDTO filter is registered for an extra component.
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        // Granting READ_PHONE_STATE and setting the device id lets PhoneUtil.getIMEI return that
        // id instead of the empty string.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000042");
        Intent mail = tap(main, R.id.id_bt_quetion);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("意见反馈 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The feedback body must carry brand, model, Android plus release, and the device id, each
        // checked as a substring.
        for (String part : new String[]{Build.BRAND, Build.MODEL, "Android" + Build.VERSION.RELEASE, "860000000000042"}) {
            assertTrue(part + " in " + text, text.contains(part));
        }
    }

    @Test
    public void adRowHidesForGdtAndHwVvChecksAndMailWithoutAppWarns() {
        MainActivity main = settingsTab();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // The originals are saved because ADSDK's fields are static and would carry over into
        // later tests.
        boolean gdt = ADSDK.mIsGDT;
        String check = ADSDK.nowCheckVersion;
        try {
            // {mIsGDT, nowCheckVersion, visibility of the ad row and its line}
            Object[][] cases = {{true, "", View.GONE}, {false, "HW1", View.GONE}, {false, "VV1", View.GONE}, {false, "", View.VISIBLE}};
            // Only the last case, with GDT off and an empty check version, shows the ad row and
            // its line; GDT on, or a check version of HW1 or VV1, hides both.
            for (Object[] c : cases) {
                ADSDK.mIsGDT = (Boolean) c[0];
                ADSDK.nowCheckVersion = (String) c[1];
                // Switching away and back makes the shown Settings tab reflect the flags just set.
                navigation.setSelectedItemId(R.id.id_menu_tici);
                idle();
                navigation.setSelectedItemId(R.id.id_menu_setting);
                idle();
                assertEquals("gdt " + c[0] + c[1] + " row", c[2], main.findViewById(R.id.id_bt_ad).getVisibility());
                assertEquals("gdt " + c[0] + c[1] + " line", c[2], main.findViewById(R.id.id_bt_ad_line).getVisibility());
            }
        } finally {
            ADSDK.mIsGDT = gdt;
            ADSDK.nowCheckVersion = check;
        }

        // No app takes ACTION_SENDTO: the startActivity failure becomes the pnsp warning.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // tap returns null because the failed start leaves nothing in the started queue.
        assertNull(tap(main, R.id.id_bt_quetion));
        assertEquals(main.getString(R.string.pnsp), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Both pages are the same WebViewActivity; the intent decides the title shown and the path
     * loaded after ADSDK.HOST.
     */
    private static WebViewActivity openPage(MainActivity main, int rowId, String title, String path) {
        Intent intent = tap(main, rowId);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(ADSDK.HOST + path, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        return page;
    }

    @Test
    public void agreementAndPrivacyPagesLoadTheirUrlsAndWaitForTheFirstPage() {
        MainActivity main = settingsTab();
        openPage(main, R.id.id_private, "《隐私政策》", "/private.html");
        WebViewActivity page = openPage(main, R.id.id_server, "《服务协议》", "/server.html");

        WebView webView = page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The page shows a loading dialog on start, which the client's onPageFinished for the
        // first page closes.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        client.onPageFinished(webView, ADSDK.HOST + "/server.html");
        assertFalse(loading.isShowing());

        // The client handles a tel: link itself by returning true and starting an ACTION_VIEW
        // intent for the same URI, which is read from the page's shadow rather than the
        // application's.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:123"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:123", dial.getDataString());

        page.findViewById(R.id.title_bar_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void exitAsksFirstThenFinishesEveryActivityAndEndsTheProcess() {
        MainActivity main = settingsTab();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, tap(main, R.id.id_server)).setup().get();

        // The process end is observed by refusing System.exit; MyApp.exit's own catch absorbs it.
        final List<Integer> exits = new ArrayList<>();
        // Saved so finally can put back the JVM's security manager; otherwise exits would stay
        // refused in every later test.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission leaves exit as the only refused action.
            @Override
            public void checkPermission(Permission perm) {
            }

            // Each exit attempt is recorded with its status and then refused, so the test JVM
            // keeps running.
            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.findViewById(R.id.id_bt_exit).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("您是否要退出APP?", shadowOf(dialog).getMessage().toString());
            // The negative button cancels: no activity finishes and no exit is attempted.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(main.isFinishing() || page.isFinishing());
            assertTrue(exits.isEmpty());

            main.findViewById(R.id.id_bt_exit).performClick();
            // Confirming finishes every registered activity, the main screen and the page alike,
            // and asks for exit status 0 exactly once.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(main.isFinishing() && page.isFinishing());
        assertEquals("[0]", exits.toString());
    }
}

/*
 * These Robolectric tests cover the Tips tab of MainActivity: the list and its empty view, search
 * with a red highlight, adding and editing tips in AddTipActivity, importing a .txt file after a
 * storage permission request, and deleting after a confirm dialog. They also check the
 * TipBeanSqlUtil rules those screens rely on. Each test stores its tips before building
 * MainActivity through one ActivityController. After tips change elsewhere, backToMain pauses and
 * resumes that same activity so the list reloads. Screens and permission requests that
 * MainActivity starts are only recorded by Robolectric, so the tests read the recorded intents and
 * build or answer them by hand.
 */
package com.cyvidor.xycfloattip;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvidor.xycfloattip.Activity.MainActivity;
import com.cyvidor.xycfloattip.Bean.TipBean;
import com.cyvidor.xycfloattip.Bean.TipBeanSqlUtil;
import com.cyvidor.xycfloattip.Tip.AddTipActivity;
import com.cyvidor.xycfloattip.Util.DataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Tips tab (list and search, add, edit, import a .txt file, delete) and the database rules under them. */
public class TipsTabTest extends AppTestBase {
    /**
     * Both permissions are asked for together. The import test answers in this order, so the
     * results array must line up with it.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * One controller per test instance lets backToMain pause and resume the same MainActivity that
     * the test asserts on.
     */
    private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);

    /** Starts MainActivity after a first run (no sample tip) with tips titled as given, detail title + "的内容". */
    private MainActivity startWithTips(String... titles) {
        DataUtil.setFisrt(RuntimeEnvironment.getApplication(), false);
        for (String title : titles) {
            storeTip(title, title + "的内容");
        }
        // setup() runs create, start and resume. idle() then lets the posted list load finish.
        main.setup();
        idle();
        return main.get();
    }

    /** MainActivity comes back to the front, as when a screen started from it closes. */
    private void backToMain() {
        // The list reloads on resume. Tips written straight to the database appear only after this
        // call.
        main.pause().resume();
        idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void popupItem(MainActivity m, int item) {
        // The title bar's back button opens the pop-up menu. Item 0 adds a tip by hand and item 1
        // imports a .txt file.
        click(m, R.id.title_bar_back);
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(item);
        idle();
    }

    private static AddTipActivity startedAddTip(MainActivity m) {
        // The helper asserts that the recorded intent targets AddTipActivity, then builds that
        // activity from it, keeping any extras such as the tipID.
        Intent intent = shadowOf(m).getNextStartedActivity();
        assertEquals(AddTipActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddTipActivity.class, intent).setup().get();
    }

    /**
     * setText fires the field's text watchers, so the search filter applies at once. The search
     * asserts read the count with no idle.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static List<TipBean> stored() {
        return TipBeanSqlUtil.getInstance().searchAll();
    }

    private static int shown(MainActivity m) {
        // The adapter count is the number of rows after filtering, not the number stored.
        return grid(m).getAdapter().getCount();
    }

    @Test
    public void listShowsEveryTipOrTheEmptyViewAndSearchMatchesTitleOrDetail() {
        MainActivity m = startWithTips();
        assertEquals(View.VISIBLE, m.findViewById(R.id.id_empty).getVisibility());
        assertEquals(0, shown(m));

        storeTip("早会讲稿", "今天的目标");
        storeTip("Closing", "早会 recap");
        backToMain();
        // Once tips exist, the empty view is GONE rather than INVISIBLE.
        assertEquals(View.GONE, m.findViewById(R.id.id_empty).getVisibility());
        assertEquals(2, shown(m));

        type(m, R.id.search_view_edit, "讲稿");
        assertEquals(1, shown(m));
        Spanned title = (Spanned) ((TextView) row(m, 0).findViewById(R.id.id_title)).getText();
        assertEquals("早会讲稿", title.toString());
        // The match gets exactly one opaque red span (0xFFFF0000), and it covers just "讲稿" inside
        // the title.
        ForegroundColorSpan[] red = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        assertEquals(0xFFFF0000, red[0].getForegroundColor());
        assertEquals("讲稿", title.subSequence(title.getSpanStart(red[0]), title.getSpanEnd(red[0])).toString());

        type(m, R.id.search_view_edit, "早会"); // title of one, detail of the other
        assertEquals(2, shown(m));
        type(m, R.id.search_view_edit, "recap");
        assertEquals(1, shown(m));
        assertEquals("Closing", rowTitle(m, 0));
        type(m, R.id.search_view_edit, "closing"); // case matters
        assertEquals(0, shown(m));

        // An empty query shows every tip again, in stored order.
        type(m, R.id.search_view_edit, "");
        assertEquals(2, shown(m));
        assertEquals("早会讲稿", rowTitle(m, 0));
    }

    @Test
    public void addByHandRefusesAnEmptyTitleOrDetailAndStoresAGoodTip() {
        MainActivity m = startWithTips("甲", "乙");
        click(m, R.id.bt_add);
        AddTipActivity add = startedAddTip(m);
        // Saving with an empty title warns first. With a title but no detail it warns about the
        // detail. Neither case stores a tip or closes the screen.
        click(add, R.id.title_bar_menu);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.editText_name, "丙");
        click(add, R.id.title_bar_menu);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored().size());
        assertFalse(add.isFinishing());

        type(add, R.id.editText_detail, "丙的内容");
        click(add, R.id.title_bar_menu);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A good save closes AddTipActivity. After the reload, the new tip is the last row, at
        // index 2.
        assertTrue(add.isFinishing());
        backToMain();
        assertEquals(3, shown(m));
        assertEquals("丙", rowTitle(m, 2));
        assertEquals("丙的内容", stored().get(2).getTipDetail());

        popupItem(m, 0); // the title bar's pop-up: "手动添加"
        startedAddTip(m);
    }

    @Test
    public void tappingARowEditsThatTipWithoutAddingOne() {
        MainActivity m = startWithTips("甲", "乙");
        TipBean first = stored().get(0);
        row(m, 0).performClick();
        idle();
        AddTipActivity edit = startedAddTip(m);
        // Tapping a row passes the tip's tipID in the "tipID" extra. The screen is titled 编辑 and
        // both fields are filled from the stored tip.
        assertEquals(first.getTipID(), edit.getIntent().getStringExtra("tipID"));
        assertEquals("编辑", ((TextView) edit.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals("甲", ((EditText) edit.findViewById(R.id.editText_name)).getText().toString());
        assertEquals("甲的内容", ((EditText) edit.findViewById(R.id.editText_detail)).getText().toString());

        type(edit, R.id.editText_name, "甲改");
        click(edit, R.id.title_bar_menu);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        backToMain();
        assertEquals(2, stored().size());
        // Saving an edit keeps the database row id and its position in the list, so the count
        // stays 2.
        assertEquals(first.getId(), stored().get(0).getId()); // the same row, in its place
        assertEquals("甲改", rowTitle(m, 0));
        assertEquals("乙", rowTitle(m, 1));
    }

    @Test
    public void importAsksForStorageThenStoresThePickedUtf8TxtFile() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        // mkdirs must succeed, which means the test begins without a Download folder.
        assertTrue(dir.mkdirs());
        Files.write(new File(dir, "发言稿.txt").toPath(), "大家好\n第二行：谢谢".getBytes(StandardCharsets.UTF_8));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        MainActivity m = startWithTips("甲", "乙");

        popupItem(m, 1); // "导入txt文档": the system asks, the user refuses
        // The permission request shows up as a started activity. Answering it with both
        // permissions denied gives the 缺少必要权限 toast and stores nothing.
        Intent ask = shadowOf(m).getNextStartedActivity();
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(m).receiveResult(ask, Activity.RESULT_OK, answer);
        idle();
        assertEquals("缺少必要权限", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored().size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        popupItem(m, 1);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // With permission granted, the picker lists the file by name. The stored title drops
        // ".txt", and the detail keeps each line followed by "\n", so the text ends with a
        // newline.
        assertEquals("发言稿.txt", shadowOf(picker).getItems()[0].toString());
        shadowOf(picker).clickOnItem(0);
        idle();
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, shown(m));
        assertEquals("发言稿", rowTitle(m, 2));
        assertEquals("大家好\n第二行：谢谢\n", stored().get(2).getTipDetail());
    }

    @Test
    public void deleteAsksFirstAndCancelKeepsTheTip() {
        MainActivity m = startWithTips("甲", "乙");
        row(m, 0).findViewById(R.id.bt_del).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog's title and message come from the strings sd08 and sd09.
        assertEquals(m.getString(R.string.sd08), shadowOf(dialog).getTitle().toString());
        assertEquals(m.getString(R.string.sd09), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, stored().size());
        assertEquals(2, shown(m));

        row(m, 0).findViewById(R.id.bt_del).performClick();
        idle();
        // Confirming deletes the first tip and refreshes the list at once, with no backToMain.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, stored().size());
        assertEquals("乙", stored().get(0).getTipTitle());
        assertEquals(1, shown(m));
        assertEquals("乙", rowTitle(m, 0));
    }

    @Test
    public void addInsertsNewBeansReplacesStoredOnesAndTipIDsFindAndDelete() {
        TipBeanSqlUtil db = TipBeanSqlUtil.getInstance();
        // Counts are taken relative to before, so tips already stored before this test don't
        // change the checks.
        int before = db.searchAll().size();
        TipBean a = storeTip("甲", "一");
        TipBean b = storeTip("乙", "二");
        assertNotEquals(a.getId(), b.getId());
        assertEquals(before + 2, db.searchAll().size());

        Long rowOfA = a.getId();
        a.setTipDetail("一改");
        // add with a bean that is already stored replaces it in place: the count stays the same,
        // the row id stays the same and the new detail is read back. The other tip is left
        // unchanged.
        db.add(a);
        assertEquals(before + 2, db.searchAll().size());
        assertEquals(rowOfA, db.searchByID(a.getTipID()).getId());
        assertEquals("一改", db.searchByID(a.getTipID()).getTipDetail());
        assertEquals("二", db.searchByID(b.getTipID()).getTipDetail());
        // searchByID looks tips up by tipID and gives null when none matches.
        assertNull(db.searchByID("no-such-id"));

        // delByID removes only the tip with that tipID, leaving one fewer than before plus two.
        db.delByID(b.getTipID());
        assertNull(db.searchByID(b.getTipID()));
        assertEquals("甲", db.searchByID(a.getTipID()).getTipTitle());
        assertEquals(before + 1, db.searchAll().size());
    }
}

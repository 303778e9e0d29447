/*
 * Stores tips in one SQLite table through a single shared instance, and initDbHelp must run before
 * any other call because every method goes through mHelper. add writes a row with replace.
 * searchAll and searchByID both use query, which maps each cursor row back into a TipBean in id
 * order. delByID removes rows by the tip_id text key rather than by the numeric id.
 */
package com.cyvidor.xycfloattip.Bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the tips in the local SQLite database "tip.db". Values always go in as parameters.
 */
public class TipBeanSqlUtil {
    private static final String TABLE = "tip_bean";
    private static final TipBeanSqlUtil ourInstance = new TipBeanSqlUtil();

    private SQLiteOpenHelper mHelper;

    public static TipBeanSqlUtil getInstance() {
        return ourInstance;
    }

    private TipBeanSqlUtil() {
    }

    /**
     * Each call builds a new helper over the same file; the table is created only when the file is
     * first made, at version 1.
     */
    public void initDbHelp(Context context) {
        mHelper = new SQLiteOpenHelper(context, "tip.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tip_id is UNIQUE, so replace also removes an existing row with the same tip_id
                // before writing, even when the bean's id is null.
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, tip_id TEXT UNIQUE,"
                        + " tip_title TEXT, tip_detail TEXT, sort_num INTEGER, remark TEXT, time TEXT, checked INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Inserts a bean whose id is null and gives it its new id; a bean with an id replaces the row
     * with that id, so an edited tip is not stored twice.
     */
    public void add(TipBean bean) {
        ContentValues values = new ContentValues();
        if (bean.getId() != null) {
            values.put("id", bean.getId());
        }
        values.put("tip_id", bean.getTipID());
        values.put("tip_title", bean.getTipTitle());
        values.put("tip_detail", bean.getTipDetail());
        values.put("sort_num", bean.getSortNum());
        values.put("remark", bean.getRemark());
        values.put("time", bean.getTime());
        values.put("checked", bean.isChecked() ? 1 : 0);
        // replace returns the id of the row written, or -1 on error, and that value becomes the
        // bean's id either way.
        long id = mHelper.getWritableDatabase().replace(TABLE, null, values);
        bean.setId(id);
    }

    public List<TipBean> searchAll() {
        return query(null, null);
    }

    public TipBean searchByID(String tipID) {
        List<TipBean> list = query("tip_id = ?", new String[]{tipID});
        // Because tip_id is unique, the list holds at most one tip; null means no row matched.
        return list.isEmpty() ? null : list.get(0);
    }

    public void delByID(String tipID) {
        mHelper.getWritableDatabase().delete(TABLE, "tip_id = ?", new String[]{tipID});
    }

    private List<TipBean> query(String selection, String[] args) {
        List<TipBean> list = new ArrayList<>();
        // Ordering by id gives insertion order, since AUTOINCREMENT ids only grow.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                list.add(new TipBean(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("tip_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("tip_title")),
                        cursor.getString(cursor.getColumnIndexOrThrow("tip_detail")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("sort_num")),
                        cursor.getString(cursor.getColumnIndexOrThrow("remark")),
                        cursor.getString(cursor.getColumnIndexOrThrow("time")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("checked")) == 1));
            }
        } finally {
            // Closing in finally releases the cursor even when a column lookup throws.
            cursor.close();
        }
        return list;
    }
}

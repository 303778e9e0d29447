// Stand-in for the maker's file picker: finds files with the wanted extension on external
// storage and lets the user pick one from a list dialog.
package com.youyi.yyfilepickerlibrary.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class YYPickSDK {
    public interface OnPickListener {
        void result(boolean isOpen, String info, List<String> list);
    }

    private static final int MAX_DEPTH = 5;
    private static final YYPickSDK INSTANCE = new YYPickSDK();
    private Context mContext;

    private YYPickSDK() {
    }

    /** context must be an Activity: the list is shown as a dialog on it. */
    public static YYPickSDK getInstance(Context context) {
        INSTANCE.mContext = context;
        return INSTANCE;
    }

    /** Lets the user pick one file; max and the flag are accepted but only single picks exist. */
    public void choseFile(String ext, int max, boolean flag, final OnPickListener listener) {
        final List<File> files = new ArrayList<>();
        find(Environment.getExternalStorageDirectory(), "." + ext.toLowerCase(Locale.ROOT), 0, files);
        Collections.sort(files);
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = files.get(i).getName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (files.isEmpty()) {
            builder.setMessage("没有找到." + ext + "文件");
        } else {
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    List<String> picked = new ArrayList<>();
                    picked.add(files.get(which).getAbsolutePath());
                    listener.result(true, "", picked);
                }
            });
        }
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.result(false, "cancel", new ArrayList<String>());
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.result(false, "cancel", new ArrayList<String>());
            }
        });
        builder.show();
    }

    private static void find(File dir, String suffix, int depth, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                if (depth < MAX_DEPTH && !f.getName().startsWith(".")) {
                    find(f, suffix, depth + 1, out);
                }
            } else if (f.getName().toLowerCase(Locale.ROOT).endsWith(suffix)) {
                out.add(f);
            }
        }
    }
}

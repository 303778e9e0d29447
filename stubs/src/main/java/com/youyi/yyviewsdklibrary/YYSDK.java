// Stand-in for the maker's view SDK entry point: keeps the application context,
// answers the release signature check (always false here) and shows a pop-up list.
package com.youyi.yyviewsdklibrary;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;

public class YYSDK {
    private static final YYSDK INSTANCE = new YYSDK();
    private static Context sContext;

    private YYSDK() {
    }

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return sContext;
    }

    public void init(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /** No maker key exists in this build, so the signature never counts as the maker's. */
    public boolean isRightSign(SignEnum sign) {
        return false;
    }

    /** Shows items as a list anchored to anchor; icons are not drawn. */
    public void showPopup(Context context, final String[] items, int[] icons, View anchor,
                          final OnSelectListener listener) {
        final ListPopupWindow popup = new ListPopupWindow(context);
        popup.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        popup.setAnchorView(anchor);
        popup.setWidth((int) (160 * context.getResources().getDisplayMetrics().density));
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                if (listener != null) {
                    listener.onSelect(position, items[position]);
                }
            }
        });
        popup.show();
    }
}

// Stand-in for the maker's view SDK title bar: back text on the left, title in the middle,
// optional menu text on the right; texts come from the tb_back / tb_title / tb_menu attributes.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvidor.xycfloattip.R;

public class TitleBarView extends RelativeLayout {
    public interface onItemClickListener {
        void onBackClick(View v);

        void onTitleClick(View v);

        void onMenuClick(View v);
    }

    private final TextView mBack;
    private final TextView mTitle;
    private final TextView mMenu;
    private onItemClickListener mListener;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String back = null, title = null, menu = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
            back = a.getString(R.styleable.TitleBarView_tb_back);
            title = a.getString(R.styleable.TitleBarView_tb_title);
            menu = a.getString(R.styleable.TitleBarView_tb_menu);
            a.recycle();
        }
        int pad = dp(12);
        setMinimumHeight(dp(48));

        mBack = text(R.id.title_bar_back, back == null ? "返回" : back, 15, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        lp.addRule(ALIGN_PARENT_START);
        addView(mBack, lp);

        mTitle = text(R.id.title_bar_title, title, 18, pad);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        lp.addRule(CENTER_IN_PARENT);
        addView(mTitle, lp);

        mMenu = text(R.id.title_bar_menu, menu, 15, pad);
        mMenu.setVisibility(menu == null ? GONE : VISIBLE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        lp.addRule(ALIGN_PARENT_END);
        addView(mMenu, lp);

        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                if (v == mBack) {
                    mListener.onBackClick(v);
                } else if (v == mTitle) {
                    mListener.onTitleClick(v);
                } else {
                    mListener.onMenuClick(v);
                }
            }
        };
        mBack.setOnClickListener(click);
        mTitle.setOnClickListener(click);
        mMenu.setOnClickListener(click);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    private TextView text(int id, String value, int sp, int pad) {
        TextView t = new TextView(getContext());
        t.setId(id);
        t.setText(value);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setGravity(Gravity.CENTER);
        t.setSingleLine(true);
        t.setPadding(pad, 0, pad, 0);
        return t;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

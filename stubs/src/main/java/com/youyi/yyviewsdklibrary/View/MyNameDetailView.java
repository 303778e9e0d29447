// Stand-in for the maker's view SDK settings row: a name on the left and a detail on the right,
// texts from the nd_name / nd_detail attributes; the whole row is clickable.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvidor.xycfloattip.R;

public class MyNameDetailView extends LinearLayout {
    public interface onItemClickListener {
        void onItemClick(View v);

        void onChecked(boolean isChecked);
    }

    private final TextView mDetail;

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String name = null, detail = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyNameDetailView);
            name = a.getString(R.styleable.MyNameDetailView_nd_name);
            detail = a.getString(R.styleable.MyNameDetailView_nd_detail);
            a.recycle();
        }
        float density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (48 * density));
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            int pad = (int) (16 * density);
            setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
        }
        if (getBackground() == null) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            setBackground(a.getDrawable(0));
            a.recycle();
        }
        setClickable(true);

        TextView nameView = new TextView(context);
        nameView.setId(R.id.name_detail_name);
        nameView.setText(name);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mDetail = new TextView(context);
        mDetail.setId(R.id.name_detail_detail);
        mDetail.setText(detail);
        mDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mDetail.setTextColor(Color.GRAY);
        mDetail.setGravity(Gravity.END);
        addView(mDetail, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDetail(String detail) {
        mDetail.setText(detail);
    }

    /** Same slot as setOnClickListener: the later of the two wins. */
    public void setOnItemClickListener(final onItemClickListener listener) {
        if (listener == null) {
            setOnClickListener(null);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
    }
}

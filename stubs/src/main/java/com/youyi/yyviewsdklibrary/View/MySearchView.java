// Stand-in for the maker's view SDK search box: an EditText (hint from sv_hint) that reports
// each edit and the keyboard's search action.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvidor.xycfloattip.R;

public class MySearchView extends LinearLayout {
    public interface OnTextChangeListener {
        void onclick(String numText);

        void change(String text);
    }

    private final EditText mEdit;
    private OnTextChangeListener mListener;

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String hint = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MySearchView);
            hint = a.getString(R.styleable.MySearchView_sv_hint);
            a.recycle();
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mEdit = new EditText(context);
        mEdit.setId(R.id.search_view_edit);
        mEdit.setHint(hint == null ? "搜索" : hint);
        mEdit.setSingleLine(true);
        mEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        mEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(mEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.change(s.toString());
                }
            }
        });
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || enter) {
                    if (mListener != null) {
                        mListener.onclick(v.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mListener = listener;
    }
}

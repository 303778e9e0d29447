// Stand-in for the maker's drag-resize container: while scaling is on, touch moves (raw
// coordinates) change this view's width and height.
package com.youyi.yydrapviewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class YYDrapView extends FrameLayout {
    public interface OnDrapListener {
        void result(int viewX, int viewY, int viewWidth, int viewHeight);
    }

    private static final int MIN_SIZE = 100;
    private boolean mScale;
    private boolean mStarted;
    private float mDownX, mDownY;
    private int mStartW, mStartH;
    private OnDrapListener mListener;

    public YYDrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enAbleScale(boolean enable) {
        mScale = enable;
        if (!enable) {
            mStarted = false;
        }
    }

    public void setOnDrapListener(OnDrapListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mScale) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && !mStarted)) {
            mDownX = event.getRawX();
            mDownY = event.getRawY();
            mStartW = getWidth();
            mStartH = getHeight();
            mStarted = true;
            // keep enclosing containers (e.g. a movable window) from taking the gesture
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int w = clamp(mStartW + (int) (event.getRawX() - mDownX), dm.widthPixels);
            int h = clamp(mStartH + (int) (event.getRawY() - mDownY), dm.heightPixels);
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(w, h);
            }
            lp.width = w;
            lp.height = h;
            setLayoutParams(lp);
            requestLayout();
            if (mListener != null) {
                mListener.result(getLeft(), getTop(), w, h);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mStarted = false;
        }
        return true;
    }

    private static int clamp(int value, int max) {
        return Math.max(MIN_SIZE, Math.min(value, Math.max(MIN_SIZE, max)));
    }
}

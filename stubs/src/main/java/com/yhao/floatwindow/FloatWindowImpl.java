// Stand-in for the floating-window library fork: one overlay window in the WindowManager,
// optionally movable by dragging (a drag starts only after the touch slop, so taps reach children).
package com.yhao.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

class FloatWindowImpl extends IFloatWindow {
    private final Context mContext;
    private final WindowManager mWm;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private final View mRoot;
    private boolean mAdded;

    FloatWindowImpl(Context context, View view, int x, int y, boolean movable) {
        mContext = context;
        mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.type = Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.format = PixelFormat.RGBA_8888;
        mParams.gravity = Gravity.TOP | Gravity.START;
        mParams.x = x;
        mParams.y = y;
        if (movable) {
            DragFrame frame = new DragFrame(context);
            frame.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mRoot = frame;
        } else {
            mRoot = view;
        }
    }

    static int fromRatio(Context context, int type, float ratio) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) ((type == 0 ? dm.widthPixels : dm.heightPixels) * ratio);
    }

    @Override
    public void show() {
        if (!mAdded) {
            mWm.addView(mRoot, mParams);
            mAdded = true;
        }
        mRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        mRoot.setVisibility(View.GONE);
    }

    @Override
    public void updateX(int type, float ratio) {
        mParams.x = fromRatio(mContext, type, ratio);
        relayout();
    }

    @Override
    public void updateY(int type, float ratio) {
        mParams.y = fromRatio(mContext, type, ratio);
        relayout();
    }

    @Override
    void dismiss() {
        if (mAdded) {
            mAdded = false;
            try {
                mWm.removeView(mRoot);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void relayout() {
        if (mAdded) {
            mWm.updateViewLayout(mRoot, mParams);
        }
    }

    /** Root of a movable window: takes over a gesture once it moves past the touch slop. */
    private class DragFrame extends FrameLayout {
        private final int mSlop;
        private float mDownX, mDownY;
        private int mStartX, mStartY;
        private boolean mDragging;

        DragFrame(Context context) {
            super(context);
            mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return track(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            track(ev);
            if (mDragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                mParams.x = mStartX + (int) (ev.getRawX() - mDownX);
                mParams.y = mStartY + (int) (ev.getRawY() - mDownY);
                relayout();
            }
            return true;
        }

        private boolean track(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getRawX();
                    mDownY = ev.getRawY();
                    mStartX = mParams.x;
                    mStartY = mParams.y;
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!mDragging && (Math.abs(ev.getRawX() - mDownX) > mSlop
                            || Math.abs(ev.getRawY() - mDownY) > mSlop)) {
                        mDragging = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    break;
                default:
                    break;
            }
            return mDragging;
        }
    }
}

// Stand-in for the floating-window library fork: builds overlay windows and keeps them by tag.
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class FloatWindow {
    private static final String DEFAULT_TAG = "default_float_window_tag";
    private static final Map<String, IFloatWindow> sWindows = new HashMap<>();

    private FloatWindow() {
    }

    public static B with(Context context) {
        return new B(context);
    }

    public static IFloatWindow get(String tag) {
        return sWindows.get(tag == null ? DEFAULT_TAG : tag);
    }

    public static void destroy(String tag) {
        IFloatWindow window = sWindows.remove(tag == null ? DEFAULT_TAG : tag);
        if (window != null) {
            window.dismiss();
        }
    }

    public static class B {
        private final Context mContext;
        private View mView;
        private int mX, mY;
        private String mTag = DEFAULT_TAG;
        private int mMoveType;
        /**
         * Never read here, so the window stays shown outside the app; the library shows it only
         * over the app's own screens unless this is true.
         */
        boolean mDesktopShow;
        long mDuration;
        TimeInterpolator mInterpolator;

        B(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public B setView(View view) {
            mView = view;
            return this;
        }

        public B setX(int x) {
            mX = x;
            return this;
        }

        public B setX(int type, float ratio) {
            mX = FloatWindowImpl.fromRatio(mContext, type, ratio);
            return this;
        }

        public B setY(int y) {
            mY = y;
            return this;
        }

        public B setY(int type, float ratio) {
            mY = FloatWindowImpl.fromRatio(mContext, type, ratio);
            return this;
        }

        public B setTag(String tag) {
            mTag = tag == null ? DEFAULT_TAG : tag;
            return this;
        }

        /** 1 keeps the window where it is put; other values let the user drag it. */
        public B setMoveType(int moveType) {
            mMoveType = moveType;
            return this;
        }

        public B setDesktopShow(boolean show) {
            mDesktopShow = show;
            return this;
        }

        /** Kept for the callers; windows move without animation here. */
        public B setMoveStyle(long duration, TimeInterpolator interpolator) {
            mDuration = duration;
            mInterpolator = interpolator;
            return this;
        }

        public void build() {
            if (mView == null) {
                throw new IllegalArgumentException("View has not been set!");
            }
            // Replaces a window that has the same tag, where the library throws
            // IllegalArgumentException for a tag already added.
            destroy(mTag);
            sWindows.put(mTag, new FloatWindowImpl(mContext, mView, mX, mY, mMoveType != 1));
        }
    }
}

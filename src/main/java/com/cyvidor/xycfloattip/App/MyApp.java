/*
 * Builds and drives a floating text prompter. The application class sets up the SDKs, the tip
 * database and EventBus, then inflates either a draggable floating panel or a left or right side
 * panel and keeps that panel's views in static fields. Tapping the text toggles play, which starts
 * two java.util.Timer tasks: one posts a ClickBean at the chosen speed, and one posts a FreshView
 * with the elapsed time once a second. Both events come back on the main thread through the
 * subscriber methods, which scroll the text by one pixel or update the clock. Stored size, colour,
 * alpha and speed settings are reapplied through FreshView events, and reaching the end resets the
 * scroll and stops both timers.
 */
package com.cyvidor.xycfloattip.App;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.youyi.yydrapviewlibrary.YYDrapView;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.cyvidor.xycfloattip.AD.ADSDK;
import com.cyvidor.xycfloattip.Bean.ClickBean;
import com.cyvidor.xycfloattip.Bean.FreshView;
import com.cyvidor.xycfloattip.Bean.TipBeanSqlUtil;
import com.cyvidor.xycfloattip.R;
import com.cyvidor.xycfloattip.Tip.FloatTipView;
import com.cyvidor.xycfloattip.Tip.SideFloatTipViewLeft;
import com.cyvidor.xycfloattip.Tip.SideFloatTipViewRight;
import com.cyvidor.xycfloattip.Util.DataUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApp extends Application {
    /**
     * Activities registered through addActivity on this instance; exit finishes each of them.
     * Nothing here ever removes an entry.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    private static final String TAG = "MyApp";

    /**
     * Set in onCreate; getContext returns null before that runs.
     */
    private static Context mContext;
    /**
     * Screen size in pixels, filled by setWidthAndHeight during onCreate.
     */
    public static int mWidth, mHeight;
    /**
     * These static view references are overwritten each time a panel is inflated, so every later
     * handler and update acts on the most recently built panel.
     */
    private static RelativeLayout mLayout01;
    private static TextView mIdText;
    private static ScrollView mIdScrollLayout;
    private static ImageView mIdBack;
    private static TextView mIdTime;
    private static LinearLayout mContainer;
    private static TextView mTTitle;
    private static ImageView mPlayView;
    private static LinearLayout mIdScroll;
    /**
     * True while the text is playing. playMethod sets it, resetData clears it, and the move task
     * checks it before posting.
     */
    private static boolean mIsRunning;
    /**
     * Elapsed play seconds. Only resetData zeroes it, not startMove, so pausing and resuming keeps
     * counting from the same value.
     */
    private static int mSecond;
    /**
     * Both timers and their tasks are null whenever they are stopped, because stopMove and
     * stopTime clear them after cancelling.
     */
    private static Timer mTimer;
    private static TimerTask mTimerTask, mTimerTaskMove;
    private static Timer mTimerMove;
    private static ImageView mFloatHide;
    private static ImageView mSlideBack;
    private static boolean mHasSet;
    private static ImageView mShou;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Assigned first because getContext is used by the database setup below and by all the
            // view code.
            mContext = MyApp.this;

            YYSDK.getInstance().init(MyApp.this);
            YYPerUtils.initContext(MyApp.this);
            // Registers this instance so the ClickBean and FreshView posts from the timer threads
            // reach the onMessageEvent methods.
            EventBus.getDefault().register(this);
            TipBeanSqlUtil.getInstance().initDbHelp(MyApp.getContext());
            //获取宽高
            setWidthAndHeight();
        } catch (Exception e) {
            // All steps share one try, so a failure in an earlier step also skips the later ones,
            // including reading the screen size.
            e.printStackTrace();
        }
    }

    private void setWidthAndHeight() {
        // Reads the default display through the window manager; the sizes are raw pixels.
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        mHeight = display.getHeight();
        mWidth = display.getWidth();
    }

    public static boolean mHasInit;

    /**
     * mHasSet only ever goes from false to true here, and mHasInit is set on every call.
     */
    public void init() {
        if (!mHasSet) {
            mHasSet = true;
        }
        mHasInit = true;
    }

    public void initAD() {
        try {
            // Any exception from the ad SDK is printed and not passed to the caller.
            ADSDK.getInstance().init(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //返回
    public static Context getContext() {
        return MyApp.mContext;
    }

    //单例
    public static MyApp getInstance() {
        // Creates the instance with new on the first call and returns that same object on later
        // calls.
        if (MyApp.instance == null) {
            instance = new MyApp();
        }
        return instance;
    }

    private static MyApp instance;

    //添加Activity到容器中
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    //遍历所有Activity并finish
    public void exit() {
        // Finishes each registered activity in order, then System.exit(0) ends the process.
        try {
            for (Activity activity : activityList) {
                activity.finish();
            }
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getTipViewFloat() {
        // Inflates the floating panel and points the shared static fields at its views. setClick,
        // resetData and the update methods run after this, because they dereference those fields.
        View view = View.inflate(getContext(), R.layout.ggg_tip_float, null);
        mLayout01 = view.findViewById(R.id.id_layout01);
        LinearLayout layout02 = view.findViewById(R.id.id_layout02);

        ImageView hideView = view.findViewById(R.id.id_hide);
        ImageView floatLayout = view.findViewById(R.id.id_float_layout);
        // Collapses the panel to the small floatLayout icon. The listener below reverses it, so
        // exactly one of the two states is visible.
        hideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout01.setVisibility(View.GONE);
                layout02.setVisibility(View.GONE);
                floatLayout.setVisibility(View.VISIBLE);
            }
        });
        floatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout01.setVisibility(View.VISIBLE);
                layout02.setVisibility(View.VISIBLE);
                floatLayout.setVisibility(View.GONE);
            }
        });

        mIdText = view.findViewById(R.id.id_text);
        mIdScroll = view.findViewById(R.id.id_scroll);
        mIdScrollLayout = view.findViewById(R.id.id_scroll_layout);
        mIdBack = view.findViewById(R.id.id_back);
        mIdTime = view.findViewById(R.id.id_time);
        mContainer = view.findViewById(R.id.container);
        mTTitle = view.findViewById(R.id.t_title);
        mPlayView = view.findViewById(R.id.id_play);
        // Shows the current title and detail from DataUtil on two lines.
        mIdText.setText(DataUtil.nowTitle + "\n" + DataUtil.nowDetail);
        Log.d(TAG, "mIdScrollLayout==null:" + (mIdScrollLayout == null));
        // 平滑滚动:
        mIdScrollLayout.setSmoothScrollingEnabled(true);
        // Drag handle:
        final ImageView dragView = view.findViewById(R.id.id_drap);
        final YYDrapView mIdDrapView = view.findViewById(R.id.id_drap_view);
        // Forwards down and move events to the drag view with scaling on, so the handle both moves
        // and resizes the panel.
        dragView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //手指按下
                        mIdDrapView.enAbleScale(true);
                        mIdDrapView.onTouchEvent(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //手指拖着移动
                        mIdDrapView.enAbleScale(true);
                        mIdDrapView.onTouchEvent(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        //手指抬起
                        mIdDrapView.enAbleScale(false);
                        break;
                }
                // Returns true for every action, so the handle receives the whole gesture.
                return true;
            }
        });
        mIdDrapView.setOnDrapListener(new YYDrapView.OnDrapListener() {
            @Override
            public void result(int viewX, int viewY, int viewWidth, int viewHeight) {
                Log.d(TAG, "监听位置和尺寸：" + viewX + ":" + viewY + "：" + viewWidth + ":" + viewHeight);
            }
        });

        // Wires the back and play taps, moves the scroll to its start position, then applies the
        // stored size, colour and alpha settings.
        setClick();
        resetData();

        updateSize();
        updateColor();
        updateAlpha();
        return view;
    }

    /**
     * @param isLeft 是否是左边
     */
    public View getTipViewSlide(boolean isLeft) {
        // Slide:
        View view;
        // isLeft picks the left or right side layout. Both are expected to contain the same view
        // ids read below.
        if (isLeft) {
            view = View.inflate(getContext(), R.layout.ggg_tip_side_left, null);
        } else {
            view = View.inflate(getContext(), R.layout.ggg_tip_side_right, null);
        }
        mLayout01 = view.findViewById(R.id.id_layout01);
        final LinearLayout sideLayout = view.findViewById(R.id.id_main_layout);
        mFloatHide = view.findViewById(R.id.id_hide);
        mShou = view.findViewById(R.id.id_shou);
        mSlideBack = view.findViewById(R.id.id_back);
        mSlideBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops both timers, then hides both side singletons, since either one may be
                // showing this panel.
                stopMove();
                SideFloatTipViewLeft.getInstance().hide();
                SideFloatTipViewRight.getInstance().hide();
            }
        });
        mShou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the side panel to the mFloatHide icon. Tapping the icon, handled next,
                // restores it.
                mFloatHide.setVisibility(View.VISIBLE);
                sideLayout.setVisibility(View.GONE);
            }
        });
        mFloatHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFloatHide.setVisibility(View.GONE);
                sideLayout.setVisibility(View.VISIBLE);
            }
        });

        mIdText = view.findViewById(R.id.id_text);
        mIdScroll = view.findViewById(R.id.id_scroll);
        mIdScrollLayout = view.findViewById(R.id.id_scroll_layout);
        mTTitle = view.findViewById(R.id.t_title);
        mPlayView = view.findViewById(R.id.id_play);
        mIdText.setText(DataUtil.nowTitle + "\n" + DataUtil.nowDetail);
        // 平滑滚动:
        mIdScrollLayout.setSmoothScrollingEnabled(true);
        // The side panel wires its play toggle here directly and does not call setClick.
        mIdScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playMethod();
            }
        });


        resetData();

        updateSize();
        updateColor();
        updateAlpha();

        return view;
    }

    //设置颜色样式：
    private void updateColor() {
        int color = DataUtil.getReadColor(MyApp.getContext());
        Log.d(TAG, "readColor=" + color);
        switch (color) {
            case 0:
                mLayout01.setBackgroundResource(R.color.read1);
                mTTitle.setTextColor(MyApp.getContext().getResources().getColor(R.color.tt1));
                mIdText.setTextColor(MyApp.getContext().getResources().getColor(R.color.tt1));
                break;
            case 1:
                mLayout01.setBackgroundResource(R.color.read2);
                mTTitle.setTextColor(MyApp.getContext().getResources().getColor(R.color.tt2));
                mIdText.setTextColor(MyApp.getContext().getResources().getColor(R.color.tt2));
                break;
            case 2:
                mLayout01.setBackgroundResource(R.color.read3);
                mTTitle.setTextColor(MyApp.getContext().getResources().getColor(R.color.tt3));
                mIdText.setTextColor(MyApp.getContext().getResources().getColor(R.color.tt3));
                break;
            case 3:
                mLayout01.setBackgroundResource(R.color.read4);
                mTTitle.setTextColor(MyApp.getContext().getResources().getColor(R.color.tt4));
                mIdText.setTextColor(MyApp.getContext().getResources().getColor(R.color.tt4));
                break;
            case 4:
                mLayout01.setBackgroundResource(R.color.read5);
                mTTitle.setTextColor(MyApp.getContext().getResources().getColor(R.color.tt5));
                mIdText.setTextColor(MyApp.getContext().getResources().getColor(R.color.tt5));
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClickBean clickBean) {
        // Runs on the main thread for each timer tick. When the visible height plus the scroll
        // offset equals the child's height, the text has reached the bottom and everything is
        // reset; otherwise it moves down one pixel. In mirror mode, which starts at the bottom, it
        // moves up one pixel and resets at the top.
        View view = mIdScrollLayout.getChildAt(0);
        // The bottom test needs exact equality, so an offset that overshoots the bottom goes on
        // calling smoothScrollBy instead of resetting.
        if (DataUtil.getMirrorShow(getContext())) {
            if (mIdScrollLayout.getScrollY() == 0) {
                resetData();
            } else {
                mIdScrollLayout.smoothScrollBy(0, -1);
            }
        } else if (mIdScrollLayout.getHeight() + mIdScrollLayout.getScrollY() == view.getHeight()) {
            // 滚动到底部
            resetData();
        } else {
            mIdScrollLayout.smoothScrollBy(0, 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FreshView freshView) {
        // Dispatches on the update type. Each branch rereads its setting from DataUtil, except
        // time, which carries a preformatted string.
        switch (freshView.getUpdateType()) {
            case time:
                // Written by startTime's tick, for example "01:02:05".
                mIdTime.setText(freshView.getValue());
                break;
            case size:
                updateSize();
                break;
            case speed:
                updateSpeed();
                break;
            case color:
                updateColor();
                break;
            case alpha:
                updateAlpha();
                break;
        }
    }

    /**
     * Reapplies the stored background alpha to mLayout01 only, so the text views keep their own
     * opacity.
     */
    private void updateAlpha() {
        try {
            DecimalFormat formatter = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
            // Turns the 0-100 stored alpha into 0.00-1.00 with two decimal places; for example 37
            // becomes "0.37". The symbols are fixed to a '.' decimal point, which Float.parseFloat
            // needs whatever the device's locale.
            String value = formatter.format(DataUtil.getBgAlpha(MyApp.getContext()) / (float) 100);
            mLayout01.setAlpha(Float.parseFloat(value));
        } catch (Exception e) {
            // Unlike the other helpers, a failure here is rethrown unchecked instead of being
            // printed.
            throw new RuntimeException(e);
        }
    }

    /**
     * Restarts the move timer so a new speed takes effect at once. When paused, the new speed is
     * picked up on the next play.
     */
    private void updateSpeed() {
        if (mIsRunning) {
            startMove();
        }
    }

    private void setClick() {
        mIdBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopMove();
                FloatTipView.getInstance().hide();
            }
        });
        mIdScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playMethod();
            }
        });
    }

    /**
     * Toggles play. The play icon is hidden while running and shown while paused, and mIsRunning
     * decides which branch runs.
     */
    private void playMethod() {
        if (!mIsRunning) {
            mIsRunning = true;
            mPlayView.setVisibility(View.GONE);
            startMove();
        } else {
            mIsRunning = false;
            mPlayView.setVisibility(View.VISIBLE);
            stopMove();
        }
    }

    private void startMove() {
        // Cancels any existing timers first, so repeated calls never leave two tasks posting at
        // the same time.
        stopMove();
        startTime();
        mTimerMove = new Timer();
        mTimerTaskMove = new TimerTask() {
            @Override
            public void run() {
                // A tick can still fire after mIsRunning is cleared and before the task is
                // cancelled, so the flag is checked again here.
                if (mIsRunning) {
                    Log.d(TAG, "mIdScrollLayout==null:" + (mIdScrollLayout == null));
                    EventBus.getDefault().post(new ClickBean(""));
                }
            }
        };
        // Both the first delay and the period come from getSpeed in milliseconds, and each tick
        // scrolls one pixel. Speed 3 gives 8 ms, about 125 pixels a second.
        mTimerMove.schedule(mTimerTaskMove, getSpeed(), getSpeed());
    }

    /**
     * Starts the once-a-second clock. It runs on the timer thread and sends the formatted text
     * through EventBus instead of touching views.
     */
    private void startTime() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mSecond++;
                // Example: mSecond 3725 gives hour 1, minute 125 / 60 = 2 and second 5, which
                // become "01:02:05". An hour count of 100 or more keeps all its digits.
                String hour = mSecond / 3600 + "";
                String minute = (mSecond % 3600) / 60 + "";
                String second = (mSecond % 3600) % 60 + "";
                if (hour.length() == 1) {
                    hour = "0" + hour;
                }
                if (minute.length() == 1) {
                    minute = "0" + minute;
                }
                if (second.length() == 1) {
                    second = "0" + second;
                }
                String time = hour + ":" + minute + ":" + second;
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.time, time));
            }
        };
        // The first tick comes one second after starting, and the timer then repeats every second.
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * Maps the stored speed level to a tick period in milliseconds. Level 0 is the slowest at 200
     * ms, levels 1 to 9 run from 15 down to 2, and any other value uses 1.
     */
    private long getSpeed() {
        switch (DataUtil.getReadSeed(getContext())) {
            case 0:
                return 200;
            case 1:
                return 15;
            case 2:
                return 9;
            case 3:
                return 8;
            case 4:
                return 7;
            case 5:
                return 6;
            case 6:
                return 5;
            case 7:
                return 4;
            case 8:
                return 3;
            case 9:
                return 2;
        }
        return 1;
    }

    /**
     * Gives the title and the body the same size, derived from the single stored setting.
     */
    private void updateSize() {
        int value = DataUtil.getReadSize(getContext());
        // Maps the stored size to a text size in sp, using integer division: 0 gives 6 and 50
        // gives 16. sp2px turns it into pixels, so setTextSize takes it in px.
        value = 6 + value / 5;
        mTTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(getContext(), value));
        mIdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(getContext(), value));
    }

    /**
     * Rounds to the nearest pixel. For example, 16 sp at scaledDensity 2.0 gives 32.5, which is
     * cast down to 32.
     */
    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    /**
     * Puts the text back at its start position, stops play and zeroes the clock.
     */
    private void resetData() {
        try {
            if (DataUtil.getMirrorShow(getContext())) {
                // In mirror mode the jump to the bottom is posted so that it runs after layout,
                // when the child's height is known. The normal start at the top is applied
                // immediately.
                mIdScrollLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mIdScrollLayout.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });

            } else {
                mIdScrollLayout.scrollTo(0, 0);
            }
            // Stopping here also clears mIsRunning, so the next tap in playMethod starts again.
            mIsRunning = false;
            stopMove();
            mSecond = 0;
            // mIdTime is only assigned by getTipViewFloat, so it can still be null when only a
            // side panel has been built.
            if (mIdTime != null) {
                mIdTime.setText("00:00:00");
            }
            if (mPlayView != null) {
                mPlayView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the clock too, so pausing freezes the elapsed time. Each reference is nulled after
     * cancelling, so calling this again does nothing further.
     */
    private void stopMove() {
        stopTime();
        try {
            if (mTimerTaskMove != null) {
                mTimerTaskMove.cancel();
                mTimerTaskMove = null;
            }
            if (mTimerMove != null) {
                mTimerMove.cancel();
                mTimerMove = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels and clears the clock task and its timer. Any exception is printed, not thrown.
     */
    private void stopTime() {
        try {
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the title and detail from DataUtil into the current panel, then calls resetData so
     * play starts again from the beginning.
     */
    public void updateDetail() {
        if (mIdText != null) {
            mIdText.setText(DataUtil.nowTitle + "\n" + DataUtil.nowDetail);
        }
        resetData();
    }

    public void restartService() {
    }

}

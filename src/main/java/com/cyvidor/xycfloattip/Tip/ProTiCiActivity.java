/*
 * Full-screen reading page that scrolls a title and body text automatically at a stored speed and
 * counts elapsed time while it runs. The play icon, a tap on the text, or either volume key all
 * toggle through playMethod. Two java.util.Timer tasks then post EventBus events: a ClickBean per
 * scroll step and a FreshView with the clock text each second. Main-thread subscribers turn these
 * into a one-pixel scroll or a label update. Reaching the end of the text rewinds and stops
 * through resetData, and the settings dialog stores size, colour, mirror and speed changes, then
 * posts FreshView events that re-apply them to the open page.
 */
package com.cyvidor.xycfloattip.Tip;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvidor.xycfloattip.Activity.BaseActivity;
import com.cyvidor.xycfloattip.App.MyApp;
import com.cyvidor.xycfloattip.Bean.ClickBean;
import com.cyvidor.xycfloattip.Bean.FreshView;
import com.cyvidor.xycfloattip.R;
import com.cyvidor.xycfloattip.Util.DataUtil;
import com.cyvidor.xycfloattip.Util.LayoutDialogUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProTiCiActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LanTiCiActivity";

    /**
     * Counts elapsed seconds once a second; startTime creates it and stopTime cancels it.
     */
    private Timer mTimer;
    /**
     * Fires the scroll steps at the getSpeed interval; startMove creates it and stopMove cancels
     * it.
     */
    private Timer mTimerMove;


    /**
     * Elapsed seconds shown in mIdTime; pausing keeps the count, so resuming continues from it,
     * and only resetData sets it back to zero.
     */
    private int mSecond;
    private TimerTask mTimerTask;
    private TimerTask mTimerTaskMove;

    //是否自动滑动
    private boolean mIsRunning = false;


    /**
     * UI
     */
    TextView mTTitle;
    TextView mIdText;

    LinearLayout mIdScroll;
    ScrollView mIdScrollLayout;

    LinearLayout mIdMainssLayout;

    ImageView mIdBack;
    TextView mIdTime;
    ImageView mIdPlay;
    ImageView mIdSetting;
    RelativeLayout mContainer;
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features can no longer be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.aaa_pro);


        // Needs the content view set first; every later step reads the views it looks up.
        initView();


        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Concatenation makes a String of whatever DataUtil holds; a null value shows as the text
        // null.
        mTTitle.setText(DataUtil.nowTitle + "");
        mIdText.setText(DataUtil.nowDetail + "");

        EventBus.getDefault().register(this);
        // Created here in every case but enabled only when the system auto-rotate setting is on at
        // creation; onDestroy disables it.
        mMyOrientoinListener = new MyOrientoinListener(this);
        //判断当前是否为自动旋转
        boolean isAutoRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        if (isAutoRotate) {
            //如果是自动模式，则允许开启Orientation监听
            mMyOrientoinListener.enable();
        }

        // Puts the scroll at the start position for the current mirror setting, stops any timers
        // and shows 00:00:00 with the play icon.
        resetData();
        mIdScrollLayout.setSmoothScrollingEnabled(true);

    }

    /**
     * Stopping first keeps just one scroll timer and one clock timer alive, so a speed change or a
     * repeated start never runs two of each in parallel.
     */
    private void startMove() {
        stopMove();
        startTime();
        mTimerMove = new Timer();
        mTimerTaskMove = new TimerTask() {
            @Override
            public void run() {
                if (mIsRunning) {
                    EventBus.getDefault().post(new ClickBean(""));
                }
            }
        };
        // The first step and each later step come getSpeed() ms apart; the task checks mIsRunning
        // on every tick, so a tick that fires after pausing posts nothing.
        mTimerMove.schedule(mTimerTaskMove, getSpeed(), getSpeed());
    }

    /**
     * Maps the stored speed level to a step interval in ms: level 0 gives 200, level 1 gives 15,
     * and levels 2 to 9 give 9 down to 2. Any other level keeps the default of 1 ms, and since
     * each step moves one pixel, a shorter interval scrolls faster.
     */
    private long getSpeed() {
        int seed = DataUtil.getReadSeed(MyApp.getContext());
        Log.d(TAG, "getSpeed：" + seed);
        long time = 1L;
        switch (seed) {
            case 0:
                time = 200;
                break;
            case 1:
                time = 15;
                break;
            case 2:
                time = 9;
                break;
            case 3:
                time = 8;
                break;
            case 4:
                time = 7;
                break;
            case 5:
                time = 6;
                break;
            case 6:
                time = 5;
                break;
            case 7:
                time = 4;
                break;
            case 8:
                time = 3;
                break;
            case 9:
                time = 2;
                break;
        }
        return time;
    }

    /**
     * Runs on the main thread for each ClickBean. Mirror mode scrolls up one pixel towards offset
     * 0, otherwise it scrolls down one pixel, and once the relevant end is reached resetData
     * rewinds and stops instead of scrolling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClickBean clickBean) {
        /**
         * 注意这里使用getScrollY()
         View.getBottom()是获取View到其父View容器（如ScrollView）底部的距离，
         而这里需要获取的是ScrollView中变量子 View（Textview）的height，所以要先获取到子View对象，然后再进行获取。
         再另外View.getMeasuredHeight()是获取的自身测量后的高度。
         */
        if (DataUtil.getMirrorShow(MyApp.getContext())) {
            if (mIdScrollLayout.getScrollY() == 0) {
                Log.d(TAG, "clickBean:已经滑动到顶部");
                resetData();
            } else {
                mIdScrollLayout.smoothScrollBy(0, -1);
            }
        } else {
            View contentView = mIdScrollLayout.getChildAt(0);
            // The bottom counts as reached when viewport height plus scroll offset equals the
            // child's height, e.g. 800 + 1200 == 2000.
            if (mIdScrollLayout.getHeight() + mIdScrollLayout.getScrollY() == contentView.getHeight()) {
                //已经滑动到底部
                Log.d(TAG, "clickBean:已经滑动到底部");
                resetData();
            } else {
                mIdScrollLayout.smoothScrollBy(0, 1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FreshView freshView) {
        // Elapsed time just replaces the label text; the other update types re-read the stored
        // setting and apply it to the views.
        switch (freshView.getUpdateType()) {
            case time:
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
            case mirror:
                updateMirror();
                break;

        }
    }

    /**
     * 设置速度
     */
    private void updateSpeed() {
        // A running scroll is restarted so the new getSpeed interval takes effect; while stopped,
        // the next start reads it anyway.
        if (mIsRunning) {
            startMove();
        }
    }

    /**
     * 停止滚动
     */
    private void stopMove() {
        // Stopping the scroll also stops the clock, so elapsed time only counts while scrolling.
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
     * Toggles between running and stopped, with the icon showing the action the next toggle takes.
     * Pausing cancels both timers but keeps mSecond and the scroll position, so the next start
     * resumes from there.
     */
    private void playMethod() {
        if (!mIsRunning) {
            //开始自动滑动
            mIsRunning = true;
            Glide.with(this).load(R.drawable.scene_pause).into(mIdPlay);
            startMove();
        } else {
            mIsRunning = false;
            Glide.with(this).load(R.drawable.scene_play).into(mIdPlay);
            stopMove();
        }
    }

    private void startTime() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread; the text reaches the label through the EventBus post
                // and the main-thread subscriber.
                mSecond++;

                // Splits the count into hours, minutes and seconds, padding single digits: 3725
                // gives 1, 2 and 5, shown as 01:02:05. Hours past 99 keep all their digits.
                String houStr = "" + mSecond / 3600;
                String minStr = "" + mSecond % 3600 / 60;
                String secStr = "" + mSecond % 3600 % 60;

                houStr = houStr.length() == 1 ? "0" + houStr : houStr;
                minStr = minStr.length() == 1 ? "0" + minStr : minStr;
                secStr = secStr.length() == 1 ? "0" + secStr : secStr;
                String string = houStr + ":" + minStr + ":" + secStr;
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.time, string));
            }
        };
        // The first tick comes one second after start, so the label reads 00:00:01 after the first
        // full second.
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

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


    @Override
    protected void onPause() {
        super.onPause();
        try {
            // While the play icon is visible, leaving the page rewinds and stops, so neither timer
            // keeps running in the background.
            if (mIdPlay.getVisibility() == View.VISIBLE) {
                resetData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetData() {
        //恢复
        try {
            // In mirror mode the start is the end of the scroll range; fullScroll is posted so it
            // runs after the pending layout, when the content has its height. Otherwise the start
            // is offset 0.
            if (DataUtil.getMirrorShow(MyApp.getContext())) {
                mIdScrollLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mIdScrollLayout.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            } else {
                mIdScrollLayout.scrollTo(0, 0);
            }

            // Clearing mIsRunning lets the next single tap start again after the end.
            mIsRunning = false;
            // stopMove cancels both timers; the clock is then zeroed and the icon set back to
            // play.
            stopMove();
            mSecond = 0;
            mIdTime.setText("00:00:00");
            Glide.with(this).load(R.drawable.scene_play).into(mIdPlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the stored size, colour and mirror settings each time the page returns, so
        // values stored while it was hidden take effect.
        updateSize();
        updateColor();
        updateMirror();
    }

    private void updateMirror() {
        setMirrorMode(DataUtil.getMirrorShow(MyApp.getContext()));
    }

    private void updateColor() {
        // Levels 0 to 4 each pair one background with one text colour for title and body; any
        // other level leaves the current colours.
        switch (DataUtil.getReadColor(MyApp.getContext())) {
            case 0:
                mIdMainssLayout.setBackgroundResource(R.color.read1);
                mTTitle.setTextColor(getResources().getColor(R.color.tt1));
                mIdText.setTextColor(getResources().getColor(R.color.tt1));
                break;
            case 1:
                mIdMainssLayout.setBackgroundResource(R.color.read2);
                mTTitle.setTextColor(getResources().getColor(R.color.tt2));
                mIdText.setTextColor(getResources().getColor(R.color.tt2));
                break;
            case 2:
                mIdMainssLayout.setBackgroundResource(R.color.read3);
                mTTitle.setTextColor(getResources().getColor(R.color.tt3));
                mIdText.setTextColor(getResources().getColor(R.color.tt3));
                break;
            case 3:
                mIdMainssLayout.setBackgroundResource(R.color.read4);
                mTTitle.setTextColor(getResources().getColor(R.color.tt4));
                mIdText.setTextColor(getResources().getColor(R.color.tt4));
                break;
            case 4:
                mIdMainssLayout.setBackgroundResource(R.color.read5);
                mTTitle.setTextColor(getResources().getColor(R.color.tt5));
                mIdText.setTextColor(getResources().getColor(R.color.tt5));
                break;
        }
    }


    private void updateSize() {
        int size = DataUtil.getReadSize(MyApp.getContext());
        // The stored level becomes a body size of 10 + level / 5 sp with integer division, and the
        // title gets 5 sp more: level 52 gives 20 sp body and 25 sp title.
        size = size / 5;
        size = 10 + size;
        mTTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(MyApp.getContext(), size + 5));
        mIdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(MyApp.getContext(), size));
    }

    /**
     * 设置是否是镜像模式
     *
     * @param isMirror true为镜像模式
     */
    public void setMirrorMode(boolean isMirror) {
        if (mIdText != null) {
            if (isMirror) {
                // Scale -1 on Y flips the text block upside down while X stays 1, so nothing is
                // mirrored left to right. The matching scroll direction lives in the ClickBean
                // subscriber and resetData.
                mIdScroll.setScaleY(-1);
                mIdScroll.setScaleX(1);

            } else {
                mIdScroll.setScaleY(1);
                mIdScroll.setScaleX(1);
            }
        }
    }

    private void showReadSetting() {
        // Dismissing the old dialog first keeps at most one settings dialog open.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = LayoutDialogUtil.createBottomDialogLan(ProTiCiActivity.this, R.layout.ggg_read_setting_pro);

        mDialog.setCancelable(true);

        // Tapping this view closes the dialog, as the cancel button does.
        mDialog.findViewById(R.id.id_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        RadioButton idColor1 = mDialog.findViewById(R.id.id_color1);
        RadioButton idColor2 = mDialog.findViewById(R.id.id_color2);
        RadioButton idColor3 = mDialog.findViewById(R.id.id_color3);
        RadioButton idColor4 = mDialog.findViewById(R.id.id_color4);
        RadioButton idColor5 = mDialog.findViewById(R.id.id_color5);

        SwitchCompat idSwitchCompat = mDialog.findViewById(R.id.id_mirror_switch);
        SeekBar seekBarSize = mDialog.findViewById(R.id.seekbar_text);
        SeekBar seekBarSeed = mDialog.findViewById(R.id.seekbar_seed);

        TextView idCancel = mDialog.findViewById(R.id.id_cancel);

        // Each control starts at the stored value, then stores every change at once and posts a
        // FreshView so the page redraws, as TipSettingActivity does.
        final RadioButton[] colors = {idColor1, idColor2, idColor3, idColor4, idColor5};
        int color = DataUtil.getReadColor(MyApp.getContext());
        // A stored colour outside 0 to 4 leaves no button checked.
        if (color >= 0 && color < colors.length) {
            colors[color].setChecked(true);
        }
        // Listeners are attached only after each control gets its initial state, so opening the
        // dialog stores nothing and posts no event. The colour handler acts only for the button
        // that becomes checked.
        for (int i = 0; i < colors.length; i++) {
            final int index = i;
            colors[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        DataUtil.setReadColor(MyApp.getContext(), index);
                        EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color, ""));
                    }
                }
            });
        }
        idSwitchCompat.setChecked(DataUtil.getMirrorShow(MyApp.getContext()));
        idSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DataUtil.setMirrorShow(MyApp.getContext(), isChecked);
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.mirror, ""));
            }
        });
        seekBarSize.setProgress(DataUtil.getReadSize(MyApp.getContext()));
        seekBarSize.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DataUtil.setReadSize(MyApp.getContext(), progress);
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.size, ""));
            }
        });
        // Progress is stored as the level getSpeed maps to an interval; a running scroll restarts
        // at the new interval through updateSpeed.
        seekBarSeed.setProgress(DataUtil.getReadSeed(MyApp.getContext()));
        seekBarSeed.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DataUtil.setReadSeed(MyApp.getContext(), progress);
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.speed, ""));
            }
        });
        idCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Empty touch callbacks, so the dialog's anonymous listeners only need to override
     * onProgressChanged.
     */
    private abstract static class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * sp转成px
     *
     * @param context
     * @param spValue
     * @return
     */
    public static int sp2px(Context context, float spValue) {
        // Multiplies by the font scale density and adds 0.5 before truncating, rounding to the
        // nearest pixel: 20 sp at scale 2.625 gives 52.5 + 0.5, so 53 px.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    /**
     * 监听按下音量按键事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("LanActivity22", "keyCode:" + keyCode);
        // Both volume keys toggle play and return true, consuming the key so the volume is not
        // changed while this page has focus.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            playMethod();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            playMethod();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // 根据设备方向切换横屏
    class MyOrientoinListener extends OrientationEventListener {

        public MyOrientoinListener(Context context) {
            super(context);
        }

        public MyOrientoinListener(Context context, int rate) {
            super(context, rate);
        }

        /**
         * The angle is in degrees, 0 to 359, or -1 when the device lies flat, and -1 matches no
         * branch. The exact values 45, 135, 225 and 315 also match no branch. The upright range
         * requests portrait and the two landscape ranges request landscape; upside down just logs.
         */
        @Override
        public void onOrientationChanged(int orientation) {
            Log.d(TAG, "orention" + orientation);
            int screenOrientation = getResources().getConfiguration().orientation;
            if (((orientation >= 0) && (orientation < 45)) || (orientation > 315)) {//设置竖屏
                if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    Log.d(TAG, "设置竖屏");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (((orientation > 225) && (orientation < 315))) { //设置横屏
                Log.d(TAG, "设置横屏");
                if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else if (((orientation > 45) && (orientation < 135))) {// 设置反向横屏
                Log.d(TAG, "反向横屏");
                if (screenOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            } else if (((orientation > 135) && (orientation < 225))) {
                Log.d(TAG, "反向竖屏");
            }
        }
    }

    /**
     * Always created in onCreate, enabled or not, so onDestroy can call disable on it.
     */
    private MyOrientoinListener mMyOrientoinListener;

    private void initView() {
        mTTitle = findViewById(R.id.t_title);
        mIdText = findViewById(R.id.id_text);

        mIdScroll = findViewById(R.id.id_scroll);
        mIdScrollLayout = findViewById(R.id.id_scroll_layout);

        mIdBack = findViewById(R.id.id_back);
        mIdTime = findViewById(R.id.id_time);
        mIdPlay = findViewById(R.id.id_play);
        mIdSetting = findViewById(R.id.id_setting);
        mIdMainssLayout = findViewById(R.id.id_mainss_layout);
        mContainer = findViewById(R.id.container);


        // Taps on the text block or the whole layout toggle play just like the play icon.
        mIdScroll.setOnClickListener(this);
        mIdBack.setOnClickListener(this);
        mIdPlay.setOnClickListener(this);
        mIdSetting.setOnClickListener(this);
        mIdMainssLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                // Cancels both timers before finishing so no scroll or clock ticks keep firing.
                stopMove();
                finish();
                break;
            case R.id.id_play:
                playMethod();
                break;
            case R.id.id_setting:
                showReadSetting();
                break;
            case R.id.id_mainss_layout:
            case R.id.id_scroll:
                playMethod();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Disables orientation updates, cancels both timers and unregisters from EventBus; an
            // exception in one step is only printed, and the steps after it are skipped.
            mMyOrientoinListener.disable();
            stopMove();
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

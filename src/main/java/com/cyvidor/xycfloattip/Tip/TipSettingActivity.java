/*
 * Screen that edits four display settings: background alpha, speed, text size and a color choice,
 * through three seek bars and five radio buttons. Each change is written at once to DataUtil's
 * preferences and then announced as a FreshView event on the default EventBus, so the screen keeps
 * no setting values of its own. onCreate finds the views and attaches listeners. onResume then
 * loads the stored values into the controls, and because the listeners are already attached, that
 * load can pass the same values back through them.
 */
package com.cyvidor.xycfloattip.Tip;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.cyvidor.xycfloattip.Activity.BaseActivity;
import com.cyvidor.xycfloattip.App.MyApp;
import com.cyvidor.xycfloattip.Bean.FreshView;
import com.cyvidor.xycfloattip.R;
import com.cyvidor.xycfloattip.Util.DataUtil;

import org.greenrobot.eventbus.EventBus;

public class TipSettingActivity extends BaseActivity {

    private TitleBarView mIdTitleBar;
    private SeekBar mSeekbarText;
    private SeekBar mSeekbarSeed;
    /**
     * Color buttons one to five map to stored indices 0 to 4 in that order, both when saving and
     * in showData.
     */
    private RadioButton mIdColor1;
    private RadioButton mIdColor2;
    private RadioButton mIdColor3;
    private RadioButton mIdColor4;
    private RadioButton mIdColor5;
    private SeekBar mSeekbarAlpha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up in initView, since findViewById returns null
        // for a missing id and the listener setup would then throw.
        setContentView(R.layout.aaa_tip_setting);
        initView();
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mSeekbarText = findViewById(R.id.seekbar_text);
        mSeekbarSeed = findViewById(R.id.seekbar_seed);
        mIdColor1 = findViewById(R.id.id_color1);
        mIdColor2 = findViewById(R.id.id_color2);
        mIdColor3 = findViewById(R.id.id_color3);
        mIdColor4 = findViewById(R.id.id_color4);
        mIdColor5 = findViewById(R.id.id_color5);
        mSeekbarAlpha = findViewById(R.id.seekbar_alpha);

        // Only back is handled, and it closes the screen; title and menu taps do nothing.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

            }
        });
        // Listeners are attached here, before onResume calls showData, so loading stored values
        // goes through them as well.
        setClick();
    }

    private void setClick() {
        // Each progress change is saved and announced at once, whether it comes from a drag or
        // from setProgress in showData, so a single drag writes and posts many times.
        mSeekbarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DataUtil.setBgAlpha(MyApp.getContext(),progress);
                // Only UpdateType differs between the events this screen posts; the string
                // argument is always empty.
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.alpha,""));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Speed progress is stored as-is under the ReadSeed setting; on a fresh install showData
        // sets this bar to that setting's default of 5.
        mSeekbarSeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DataUtil.setReadSeed(MyApp.getContext(),progress);
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.speed,""));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Text size progress is stored unscaled, and reads back as 15 when nothing is saved yet.
        mSeekbarText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                DataUtil.setReadSize(MyApp.getContext(),progress);
                EventBus.getDefault().post(new FreshView(FreshView.UpdateType.size,""));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The isChecked guard skips the callback fired when a button turns off, so moving between
        // colors writes only the new index; for example, checking button 3 stores 2.
        mIdColor1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    DataUtil.setReadColor(MyApp.getContext(),0);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color,""));
                }
            }
        });
        mIdColor2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    DataUtil.setReadColor(MyApp.getContext(),1);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color,""));
                }
            }
        });
        mIdColor3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    DataUtil.setReadColor(MyApp.getContext(),2);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color,""));
                }
            }
        });
        mIdColor4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    DataUtil.setReadColor(MyApp.getContext(),3);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color,""));
                }
            }
        });
        mIdColor5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    DataUtil.setReadColor(MyApp.getContext(),4);
                    EventBus.getDefault().post(new FreshView(FreshView.UpdateType.color,""));
                }
            }
        });

    }

    /**
     * Reloading on every resume picks up values saved while this screen was not in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showData();
    }

    /**
     * setProgress clamps to the bar's range, and if the value actually changes the listener above
     * saves it again and posts an event; for example, a stored size of 15 on a bar at 0 re-stores
     * 15 and posts a size update.
     */
    private void showData() {
        mSeekbarAlpha.setProgress(DataUtil.getBgAlpha(MyApp.getContext()));
        mSeekbarSeed.setProgress(DataUtil.getReadSeed(MyApp.getContext()));
        mSeekbarText.setProgress(DataUtil.getReadSize(MyApp.getContext()));
        int color = DataUtil.getReadColor(MyApp.getContext());
        // There is no default branch, so an index outside 0 to 4 leaves every button unchanged;
        // setChecked(true) on an unchecked button fires its listener, which rewrites the same
        // index and posts a color event.
        switch (color){
            case 0:
                mIdColor1.setChecked(true);
                break;
            case 1:
                mIdColor2.setChecked(true);
                break;
            case 2:
                mIdColor3.setChecked(true);
                break;
            case 3:
                mIdColor4.setChecked(true);
                break;
            case 4:
                mIdColor5.setChecked(true);
                break;
        }
    }
}

/*
 * Hosts the app's two tabs in a frame above a bottom navigation bar. onCreate sets the layout,
 * exits release builds whose signature check fails, binds the views, seeds a sample tip on first
 * launch, then builds the fragments and selects the first tab. Each fragment is created once and
 * reused, so switching tabs swaps the same instances into the frame.
 */
package com.cyvidor.xycfloattip.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.cyvidor.xycfloattip.App.MyApp;
import com.cyvidor.xycfloattip.Bean.TipBean;
import com.cyvidor.xycfloattip.Bean.TipBeanSqlUtil;
import com.cyvidor.xycfloattip.R;
import com.cyvidor.xycfloattip.Tip.LiveTipFragment;
import com.cyvidor.xycfloattip.Util.DataUtil;
import com.cyvidor.xycfloattip.Util.DebugUtli;
import com.cyvidor.xycfloattip.Util.TimeUtils;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    FrameLayout mIdMainFramelayout;

    private Intent mIntent;

    private LiveTipFragment mTiCiFragment;

    private AboutActivity mSettingFragment;

    BottomNavigationView mNavigation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaa_main);

        // Release builds exit when the app signature does not match
        if (!DebugUtli.isDebugVersion(MyApp.getContext())) {
            if (!YYSDK.getInstance().isRightSign(SignEnum.cyvidor)) {
                MyApp.getInstance().exit();
            }
        }

        initView();


        // The first-launch flag is cleared right after the insert, so the sample is added only
        // once. Its order value is the current row count plus one, for example 1 on an empty
        // table.
        if (DataUtil.getFisrt(MyApp.getContext())) {
            TipBean mTipBean = new TipBean(null,
                    TimeUtils.createID(),
                    "提词示范",
                    "悬浮提示器，一款全局悬浮提示APP，可用于直播提词使用。软件可以浮动在其他APP上面，目前支持悬浮提示和贴边提示，用户可自动拖动显示位置、可设置大小、可设置字体颜色、可设置字体大小、可设置显示背景、可设置透明度等。另外，软件支持手动添加提示词，也支持导入txt文件的方式进行添加。"
                    , TipBeanSqlUtil.getInstance().searchAll().size() + 1,
                    "",
                    TimeUtils.getCurrentDateInt()
                    , false);

            TipBeanSqlUtil.getInstance().add(mTipBean);
            DataUtil.setFisrt(MyApp.getContext(), false);
        }

        setMenu();
    }

    private void setMenu() {
        mTiCiFragment = new LiveTipFragment(this);
        mSettingFragment = new AboutActivity(this);

        MainActivityHelper.disableShiftMode(mNavigation);


        mNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.id_menu_tici:
                        // commitAllowingStateLoss lets the swap go through even after the
                        // activity's state is saved, but that transaction is then not restored.
                        getSupportFragmentManager().beginTransaction().replace(R.id.id_main_framelayout, mTiCiFragment).commitAllowingStateLoss();
                        break;
                    case R.id.id_menu_setting:
                        getSupportFragmentManager().beginTransaction().replace(R.id.id_main_framelayout, mSettingFragment).commitAllowingStateLoss();
                        break;
                }
                return true;
            }
        });


        // Selecting the item after the listener is set fires the listener, which puts the tip
        // fragment into the frame at start-up. Called before setOnNavigationItemSelectedListener,
        // it would leave the frame empty.
        mNavigation.setSelectedItemId(R.id.id_menu_tici);

    }


    private void initView() {
        mIdMainFramelayout = findViewById(R.id.id_main_framelayout);
        mNavigation = findViewById(R.id.navigation);
    }
}

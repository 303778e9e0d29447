/*
 * Lets the user write a tip's title and text, or change a stored tip when the starting intent
 * carries a "tipID" extra. onCreate loads that tip through TipBeanSqlUtil and fills both fields.
 * The title bar's menu action runs saveData, which checks the input, stores the tip through
 * TipBeanSqlUtil.add and closes the screen. The back action closes without saving.
 */
package com.cyvidor.xycfloattip.Tip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.cyvidor.xycfloattip.Activity.BaseActivity;
import com.cyvidor.xycfloattip.Bean.TipBean;
import com.cyvidor.xycfloattip.Bean.TipBeanSqlUtil;
import com.cyvidor.xycfloattip.R;
import com.cyvidor.xycfloattip.Util.TimeUtils;

public class AddTipActivity extends BaseActivity {
    private TitleBarView mIdTitleBar;
    private EditText mEditTextName;
    private EditText mEditTextDetail;

    private String mTipID;
    /**
     * Set only in edit mode; saveData treats null as a new tip.
     */
    private TipBean mTipBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaa_tip_add);

        initView();

        mTipID=getIntent().getStringExtra("tipID");
        // A missing extra means a new tip, so the fields stay empty and the layout's title stays.
        if(mTipID!=null){
            mTipBean=TipBeanSqlUtil.getInstance().searchByID(mTipID);

            mEditTextName.setText(mTipBean.getTipTitle());
            mEditTextDetail.setText(mTipBean.getTipDetail());
            mIdTitleBar.setTitle("编辑");
        }
    }

    private void initView() {
        mIdTitleBar=findViewById(R.id.id_title_bar);
        mEditTextName=findViewById(R.id.editText_name);
        mEditTextDetail=findViewById(R.id.editText_detail);
        //给标题栏设置点击事件
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onMenuClick(View v) {
                saveData();
            }
        });
    }

    private void saveData() {
        String sTitle=mEditTextName.getText().toString();
        // TextUtils.isEmpty is true only for null or zero length, so a title made only of spaces
        // passes this check.
        if(TextUtils.isEmpty(sTitle)){
            ToastUtil.warning("标题不能为空");
            return;
        }

        String sDetail=mEditTextDetail.getText().toString();
        if(TextUtils.isEmpty(sDetail)){
            ToastUtil.warning("内容不能为空");
            return;
        }

        // An edited tip keeps its ID and its other fields; only title, text and time change before
        // the same add call stores it.
        if(mTipBean!=null){
            mTipBean.setTipTitle(sTitle);
            mTipBean.setTipDetail(sDetail);
            mTipBean.setTime(TimeUtils.getCurrentTime());

            TipBeanSqlUtil.getInstance().add(mTipBean);
            ToastUtil.success(getString(R.string.sd07));
        }else{
            // A new tip takes a fresh ID from TimeUtils.createID, the entered texts, the current
            // time and false, with the other arguments passed as they stand.
            TipBean mBean=new TipBean(null, TimeUtils.createID(),sTitle,sDetail,1,"",TimeUtils.getCurrentTime(),false);
            TipBeanSqlUtil.getInstance().add(mBean);
            ToastUtil.success(getString(R.string.sd07));
        }

        // Reached only after a save; each failed check returns earlier and leaves the screen open.
        finish();
    }

}

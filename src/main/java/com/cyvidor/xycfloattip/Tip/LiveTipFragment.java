/*
 * Lists all stored tips in a grid and lets the user add, search, edit, delete and float them.
 * onResume reloads every tip from TipBeanSqlUtil into mTipBeanList and a fresh NoteAdapter, so
 * changes made in AddTipActivity show on return. The search box filters that list by title or text
 * and hands the subset and the term to the adapter, which highlights the term in titles;
 * mSearchName is shared by the fragment and the adapter. Each grid cell copies its tip into
 * DataUtil.nowTitle and nowDetail before opening one of three float windows. Tips can also be
 * imported from a picked txt file, titled by its file name.
 */
package com.cyvidor.xycfloattip.Tip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MySearchView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.cyvidor.xycfloattip.App.MyApp;
import com.cyvidor.xycfloattip.Bean.TipBean;
import com.cyvidor.xycfloattip.Bean.TipBeanSqlUtil;
import com.cyvidor.xycfloattip.R;
import com.cyvidor.xycfloattip.Util.ActivityUtil;
import com.cyvidor.xycfloattip.Util.DataUtil;
import com.cyvidor.xycfloattip.Util.LayoutDialogUtil;
import com.cyvidor.xycfloattip.Util.TimeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LiveTipFragment extends Fragment implements View.OnClickListener {
    private Activity mActivity;
    RelativeLayout mIdMainLayout;
    LinearLayout mIdEmpty;

    TitleBarView mIdTitleBar;
    MySearchView mIdSearchView;
    GridView mIdGridview;

    private Intent mIntent;

    /**
     * Last full list read from the database; the search filter always works from this list, never
     * from the filtered rows shown.
     */
    private List<TipBean> mTipBeanList;
    TextView mBtAdd;
    LinearLayout mIdDrawerlayout;
    private Context mContext;

    private NoteAdapter mNoteAdapter;
    /**
     * Current search term, written by the search listener and by NoteAdapter.setData and read by
     * getView to decide whether to highlight.
     */
    private String mSearchName;

    public LiveTipFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity always takes the current host, while mContext keeps any value it already has.
        mActivity=activity;
        if (mContext == null) {
            mContext = activity;
        }
    }

    public Activity getMyActivity() {
        return mActivity;
    }
    /**
     * mContext is set by this constructor; an instance that the system re-creates through the empty
     * constructor takes the host activity in onAttach, for the add, popup, settings and adapter code.
     */
    public LiveTipFragment(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root.
        View view = inflater.inflate(R.layout.fgment_live_tip, null);

        mIdTitleBar=view.findViewById(R.id.id_title_bar);
        mIdMainLayout = view.findViewById(R.id.id_main_layout);
        mIdEmpty = view.findViewById(R.id.id_empty);
        mIdSearchView = view.findViewById(R.id.id_search_view);
        mIdGridview = view.findViewById(R.id.id_gridview);
        mBtAdd = view.findViewById(R.id.bt_add);
        mIdDrawerlayout = view.findViewById(R.id.id_drawerlayout);

        //添加
        mBtAdd.setOnClickListener(this);

        // Only registers the search listener; the list itself is loaded later, in onResume.
        setEdit();

        //给标题栏设置点击事件
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                // The title bar's back slot opens the add menu, anchored on the tapped view,
                // instead of going back.
                addMethod(v);
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onMenuClick(View v) {
                ActivityUtil.skipActivity(mContext, TipSettingActivity.class);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so a tip saved in AddTipActivity appears without
        // any extra signal.
        showListView();
    }

    private void showListView() {
        mTipBeanList = TipBeanSqlUtil.getInstance().searchAll();

        // The empty view follows the whole stored list, not the current search result.
        if (mTipBeanList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
        }

        // A new adapter is built on each call rather than the old one being updated.
        mNoteAdapter = new NoteAdapter(mTipBeanList);
        mIdGridview.setAdapter(mNoteAdapter);
    }

    private void addMethod(View view) {
        // Index 0 (add by hand) and index 1 (import a txt document) match the switch cases in
        // onSelect below.
        String[] items = new String[]{"手动添加", "导入txt文档"};

        YYSDK.getInstance().showPopup(mContext, items, null, view, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                switch (position) {
                    case 0:
                        addByHand();
                        break;
                    case 1:
                        addByInputTxt();
                        break;
                }
            }
        });
    }

    private void addByInputTxt() {
        // The storage permission must be granted before the picker opens; a denial shows an error
        // toast.
        YYPerUtils.sd(mContext, "导入本地txt文件需要申请存储权限哦（txt文件需要保存为utf-8编码格式）", new OnPerListener() {
            @Override
            public void result(boolean isOpen, String info) {
                if (isOpen) {

                    YYPickSDK.getInstance(mContext).choseFile("txt", 1, false, new YYPickSDK.OnPickListener() {
                        @Override
                        public void result(boolean isOpen, String info, List<String> list) {
                            if (isOpen) {

                                // Only the first picked path is read.
                                String path = list.get(0);
                                File file = new File(path);

                                String content = getFileContent(path);
                                // Only a read failure gives null and stops the import; an empty
                                // file gives "" and is still imported.
                                if (content == null) {
                                    ToastUtil.err("导入失败");
                                    return;
                                }
                                String title = getFileName(file);
                                addBean(title, content);
                            }
                        }
                    });
                } else {
                    ToastUtil.err("缺少必要权限");
                }
            }
        });


    }

    public String getFileName(File file) {
        String fileName = file.getName();
        // The title is the file name before its last dot, e.g. "notes.v2.txt" gives "notes.v2".
        return fileName.substring(0, fileName.lastIndexOf("."));
    }

    /**
     * The file is read as UTF-8 and each line gets "\n" added, so the text always ends with a
     * newline. If opening or reading fails, this returns null; the file is closed either way.
     */
    public static String getFileContent(String fileName) {
        String result = "";
        File file = new File(fileName);
        InputStream is = null;
        try {
            is = new FileInputStream(file);

            InputStreamReader isr = new InputStreamReader(is, "utf-8");

            BufferedReader br = new BufferedReader(isr);
            String line = null;
            // readLine drops both "\r\n" and "\n" endings, so Windows line breaks come out as
            // "\n".
            while ((line = br.readLine()) != null) {
                result = result + line + "\n";
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private void addBean(String title, String content) {
        // The fifth argument is the current tip count plus one, read with a second searchAll
        // before the insert, e.g. 3 stored tips give 4; the time comes from
        // TimeUtils.getCurrentDateInt here.
        TipBeanSqlUtil.getInstance().add(new TipBean(null, TimeUtils.createID()
                , title
                , content
                , TipBeanSqlUtil.getInstance().searchAll().size() + 1, ""
                , TimeUtils.getCurrentDateInt()
                , false));
        ToastUtil.success(getString(R.string.sd05));

        // Reloads from the database so the grid and the empty view show the imported tip at once,
        // since no onResume follows.
        showListView();
    }

    private void setEdit() {
        mIdSearchView.setOnTextChangeListener(new MySearchView.OnTextChangeListener() {
            @Override
            public void onclick(String numText) {

            }

            @Override
            public void change(String text) {
                mSearchName = text;

                // Clearing the box restores the full list and passes a null term, which turns
                // highlighting off.
                if (TextUtils.isEmpty(mSearchName)) {
                    if (mNoteAdapter != null) {
                        mNoteAdapter.setData(mTipBeanList, null);
                    }
                } else {
                    List<TipBean> mList = new ArrayList<>();
                    // With no stored tips nothing is filtered and the adapter keeps its current
                    // rows.
                    if (mTipBeanList != null && mTipBeanList.size()>0) {
                        for (TipBean mBean : mTipBeanList) {
                            // Matching is a case-sensitive substring test on title or text, e.g.
                            // the term "ab" matches the title "cab" but not "AB".
                            if (mBean.getTipTitle().contains(mSearchName)||mBean.getTipDetail().contains(mSearchName)) {
                                mList.add(mBean);
                            }
                        }

                        if (mNoteAdapter != null) {
                            mNoteAdapter.setData(mList, mSearchName);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Only bt_add is registered with this listener.
        switch (v.getId()) {
            case R.id.bt_add:
                addByHand();
                break;
        }
    }

    private void addByHand() {
        mIntent = new Intent(mContext, AddTipActivity.class);
        mContext.startActivity(mIntent);
    }

    /**
     * getItem returns null and getItemId returns 0; getView reads each row from mList by position
     * instead.
     */
    private class NoteAdapter extends BaseAdapter {
        private List<TipBean> mList;

        public NoteAdapter(List<TipBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // Each call inflates a new cell and binds fresh listeners; the passed-in view v is not
            // read.
            View view = View.inflate(mContext, R.layout.iii_live_tip, null);

            TextView id_title = view.findViewById(R.id.id_title);
            TextView id_detail = view.findViewById(R.id.id_detail);

            LinearLayout bt_float=view.findViewById(R.id.bt_float);
            LinearLayout bt_left=view.findViewById(R.id.bt_left);
            LinearLayout bt_right=view.findViewById(R.id.bt_right);
            LinearLayout bt_del=view.findViewById(R.id.bt_del);


            final TipBean tipBean = mList.get(position);
            String sTitle = tipBean.getTipTitle();
            if (TextUtils.isEmpty(mSearchName)) {
                id_title.setText(sTitle);
            } else {
                // Every occurrence of the term in the title is wrapped in a red font tag and
                // rendered through Html.fromHtml, e.g. the title "a b a" with the term "a" shows
                // two red a's. The detail text is shown without highlighting.
                String modifyString = sTitle.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>");
                id_title.setText(Html.fromHtml(modifyString));
            }
            id_detail.setText(tipBean.getTipDetail());

            //点击后，展示对应悬浮窗
            bt_float.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared DataUtil fields are set before the permission check, so they hold
                    // this tip even when no window opens.
                    DataUtil.nowTitle=tipBean.getTipTitle();
                    DataUtil.nowDetail=tipBean.getTipDetail();

                    // Without overlay permission the user is sent to grant it and must tap again
                    // afterwards.
                    if(!YYPerUtils.hasOp()){
                        ToastUtil.err("请先打开悬浮权限！");
                        YYPerUtils.openOp();
                        return;
                    }

                    // The application context is passed, not the fragment's context.
                    FloatTipView.getInstance().show(MyApp.getContext());
                }
            });

            //点击后，展示对应悬浮窗
            bt_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataUtil.nowTitle=tipBean.getTipTitle();
                    DataUtil.nowDetail=tipBean.getTipDetail();

                    if(!YYPerUtils.hasOp()){
                        ToastUtil.err("请先打开悬浮权限！");
                        YYPerUtils.openOp();
                        return;
                    }

                    // Same flow as the float button, but opens SideFloatTipViewLeft.
                    SideFloatTipViewLeft.getInstance().show();
                }
            });

            //点击后，展示对应悬浮窗
            bt_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataUtil.nowTitle=tipBean.getTipTitle();
                    DataUtil.nowDetail=tipBean.getTipDetail();

                    if(!YYPerUtils.hasOp()){
                        ToastUtil.err("请先打开悬浮权限！");
                        YYPerUtils.openOp();
                        return;
                    }

                    // Same flow as the float button, but opens SideFloatTipViewRight.
                    SideFloatTipViewRight.getInstance().show();
                }
            });


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(mContext, AddTipActivity.class);
                    // The ID extra switches AddTipActivity into edit mode for this tip.
                    mIntent.putExtra("tipID", tipBean.getTipID());
                    mContext.startActivity(mIntent);
                }
            });

            bt_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutDialogUtil.showSureDialog(mContext,
                            getString(R.string.sd08)
                            , getString(R.string.sd09)
                            , true
                            , true
                            , getString(R.string.cancel)
                            , getString(R.string.sure)
                            , new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean confirm) {
                            // Deletion happens only after the user confirms the dialog.
                            if (confirm) {
                                try {
                                    TipBeanSqlUtil.getInstance().delByID(tipBean.getTipID());
                                    // showListView builds a new adapter from all stored tips, so a
                                    // filtered view is replaced by the full list after a delete.
                                    showListView();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                }
            });
            return view;
        }


        /**
         * Replaces the rows and also writes the fragment's mSearchName, so the shown list and its
         * highlight term change together.
         */
        public void setData(List<TipBean> mList, String searchName) {
            this.mList = mList;
            mSearchName = searchName;

            notifyDataSetChanged();
        }
    }
}

/*
 * Builds the settings tab: it inflates the layout, binds its rows, and wires each row to an action
 * such as showing an ad, opening the service or privacy page in WebViewActivity, composing a
 * feedback mail, sharing a store address or confirming exit. Everything that needs a Context reads
 * mContext. The one-argument constructor sets it, and onAttach fills it in only while it is still
 * null, so it is set before onCreateView calls getVersion. The ad row's visibility is decided on
 * each view creation from ADSDK's static fields.
 */
package com.cyvidor.xycfloattip.Activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.cyvidor.xycfloattip.AD.ADSDK;
import com.cyvidor.xycfloattip.App.MyApp;
import com.cyvidor.xycfloattip.R;
import com.cyvidor.xycfloattip.Util.LayoutDialogUtil;
import com.cyvidor.xycfloattip.Util.LogUtil;
import com.cyvidor.xycfloattip.Util.PhoneUtil;

/**
 * Fragment shown as the settings tab of MainActivity. Any Context it uses comes from the
 * constructor that takes one, or from onAttach for an instance built by the empty constructor.
 */
public class AboutActivity extends Fragment implements View.OnClickListener {
    private static final String TAG = "AboutActivity";


    LinearLayout mIdUserLayout;
    LinearLayout mIdLoginLayout;
    TextView mIdBtExit;

    TextView mIdUserName;

    MyNameDetailView mIdBtAd;
    View mIdBtAdLine;
    MyNameDetailView mIdBtQuetion;
    MyNameDetailView mIdBtUpdate;
    MyNameDetailView mIdBtShare;
    MyNameDetailView mIdServer;
    View mIdServerLine;
    MyNameDetailView mIdPrivate;

    RoundedImageView mImgUserLogo;

    /**
     * Host context for package lookups, intents, the ad call and the exit dialog; it stays null
     * until the constructor or onAttach sets it.
     */
    private Context mContext;
    private Activity mActivity;

    public AboutActivity() {
        // Required empty public constructor
    }

    /**
     * Keeps the host context that getVersion, the web links, the ad call and the exit dialog all
     * use. A framework-recreated instance gets the host activity in onAttach instead.
     */
    public AboutActivity(Context context) {
        mContext = context;
    }


    /**
     * onAttach runs before onCreateView, so an instance built with the empty constructor still has
     * mContext when getVersion reads it. A context passed to the constructor is kept rather than
     * overwritten.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //初始化Activity
        mActivity = activity;
        if (mContext == null) {
            mContext = activity;
        }
    }

    //获取mActivity的方法
    public Activity getMyActivity() {
        return mActivity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout params are not applied; the
        // fragment manager attaches the returned view to the container itself.
        View view = inflater.inflate(R.layout.fgment_my_setting, null);

        mImgUserLogo = view.findViewById(R.id.img_user_logo);
        mIdUserName = view.findViewById(R.id.id_user_name);

        mIdUserLayout = view.findViewById(R.id.id_user_layout);
        mIdLoginLayout = view.findViewById(R.id.id_login_layout);

        mIdBtAd = view.findViewById(R.id.id_bt_ad);
        mIdBtAdLine = view.findViewById(R.id.id_bt_ad_line);
        mIdBtQuetion = view.findViewById(R.id.id_bt_quetion);
        mIdBtUpdate = view.findViewById(R.id.id_bt_update);
        mIdBtShare = view.findViewById(R.id.id_bt_share);
        mIdServer = view.findViewById(R.id.id_server);
        mIdServerLine = view.findViewById(R.id.id_server_line);
        mIdPrivate = view.findViewById(R.id.id_private);

        mIdBtExit = view.findViewById(R.id.id_bt_exit);


        mIdLoginLayout.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);

        // If the package lookup fails, getVersion returns an empty string and the row shows only
        // the label.
        mIdBtUpdate.setDetail("版本：" + getVersion());

        setClick();


        // The ad row and its divider are hidden when ADSDK.mIsGDT is set. Otherwise they are
        // hidden only when ADSDK.nowCheckVersion begins with either of the two prefixes, and shown
        // for any other value.
        if (ADSDK.mIsGDT) {
            mIdBtAd.setVisibility(View.GONE);
            mIdBtAdLine.setVisibility(View.GONE);
        } else {

            if (ADSDK.nowCheckVersion.startsWith("HW")
                    || ADSDK.nowCheckVersion.startsWith("VV")) {
                mIdBtAd.setVisibility(View.GONE);
                mIdBtAdLine.setVisibility(View.GONE);
            } else {
                mIdBtAd.setVisibility(View.VISIBLE);
                mIdBtAdLine.setVisibility(View.VISIBLE);
            }
        }


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d(TAG, "setUserVisibleHint mName=" + "");
    }

    /**
     * Shared by the two web-page handlers; each click builds a fresh Intent before starting it, so
     * no extras carry over between them.
     */
    private Intent mIntent;

    /**
     * The ad row gets a plain click listener, while the other rows use MyNameDetailView's item
     * listener, whose onChecked is left empty here.
     */
    private void setClick() {
        mIdBtAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The success toast is shown whatever value isConfirmed has.
                ADSDK.getInstance().showAD(mContext, false, new ADSDK.OnADFinishListener() {
                    @Override
                    public void result(boolean isConfirmed) {
                        ToastUtil.success("感谢支持！");
                    }
                });
            }
        });


        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                // WebViewActivity reads the title and url extras; the page address is ADSDK.HOST
                // followed by a fixed path.
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // No version check is made; the click only shows a toast.
                ToastUtil.info("已经是最新版本！");
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });


        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                sendMail();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                ShareApk();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });


    }

    /**
     * Copies str to the system clipboard as plain text; any exception thrown along the way is
     * caught and printed.
     */
    public void setCopyText(Context applicationContext, String str) {
        try {
            ClipboardManager cm = (ClipboardManager) applicationContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", str);
            cm.setPrimaryClip(mClipData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * ACTION_SENDTO with a mailto URI limits the handlers to mail apps. If none is installed,
     * startActivity throws and the catch turns that into a warning toast. The body lists brand,
     * model, Android version and the device identifier from PhoneUtil on separate lines, followed
     * by a closing string resource. The subject appends the app version.
     */
    private void sendMail() {
        try {

            Intent email = new Intent(Intent.ACTION_SENDTO);

            String content = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n" +
                    getString(R.string.pdn) + PhoneUtil.getModel() + "\n" +
                    "【手机版本】: " + "Android" + PhoneUtil.getSystemVersion() + "\n" +
                    "【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext()) + "\n" + getString(R.string.qsn);


            email.setData(Uri.parse("mailto:feedback@mail.example"));
            email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + getVersion());
            email.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(email);
        } catch (Exception e) {
            ToastUtil.warning(getString(R.string.pnsp));
            e.printStackTrace();
        }

    }

    /**
     * Shares a plain-text store address ending in this package name through a system chooser;
     * mContext must be non-null here.
     */
    private void ShareApk() {
        Intent textIntent = new Intent();
        textIntent.setAction(Intent.ACTION_SEND);
        textIntent.putExtra(Intent.EXTRA_TEXT, "https://sj.qq.com/myapp/detail.htm?apkName=" + mContext.getPackageName());
        textIntent.setType("text/plain");
        startActivity(Intent.createChooser(textIntent, "分享到"));
    }

    /**
     * Returns the installed versionName, or the empty string if the lookup throws; a null mContext
     * also lands in the catch.
     */
    private String getVersion() {
        String version = "";
        try {
            PackageManager manager = mContext.getPackageManager();
            String packageName = mContext.getPackageName();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it reports
     * whether the active network is available.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    /**
     * Acts only on the exit button. The app exits only when the dialog reports confirmation, and
     * cancelling leaves it open.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_bt_exit) {
            LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                @Override
                public void result(boolean isConfirmed) {
                    if (isConfirmed) {
                        MyApp.getInstance().exit();
                    }
                }
            });

        }


    }
}

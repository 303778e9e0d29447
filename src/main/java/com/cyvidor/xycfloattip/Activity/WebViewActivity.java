/*
 * Shows a web page whose title and address come from the starting intent's title and url extras. A
 * loading dialog is shown before the first load and hidden in onPageFinished. That callback also
 * runs a script that passes the page markup to the InJavaScriptLocalObj bridge registered as
 * local_obj. Links with http or https stay in this WebView, while other schemes are handed to the
 * system.
 */
package com.cyvidor.xycfloattip.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.cyvidor.xycfloattip.R;

public class WebViewActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    private String mUrl;
    //网页控件
    WebView mWebView;
    private WebSettings mSettings;

    private LinearLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aaa_webview);

        initView();

        String title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");

        mIdTitleBar.setTitle(title);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });

        // The dialog stays up until onPageFinished hides it.
        LoadingDialog.show(WebViewActivity.this, LoadingDialog.DialogType.CENTER, true, "");
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        mSettings = mWebView.getSettings();
        /*设置支持javascript脚本*/
        mSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null url is left to the WebView. Other schemes such as mailto: or tel: go to
                // an ACTION_VIEW intent. If no app handles one, the exception is caught and
                // returning false lets the WebView try it.
                if (null == url) return false;
                // 非http/https链接交给系统处理
                if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) { // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                        return false;
                    }
                }
                view.loadUrl(url); // 加载新的url
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //java调用js
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0]." +
                        "innerHTML+'</head>');");

                LoadingDialog.hidden();
            }

        });

        mWebView.loadUrl(mUrl);
    }

    /**
     * 浏览模式为PC
     */
    private void performPC() {
        //浏览模式为PC
        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview中缓存

        mSettings.setJavaScriptEnabled(true); //是否允许执行JS
        // Switches the settings toward a desktop page: caching off, a desktop Safari user-agent, a
        // wide viewport with overview mode, and zoom controls.
        mSettings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/12.1.2 Safari/605.1.15");//模拟苹果
        mSettings.setUseWideViewPort(true);//设置webview推荐使用的窗口，使html界面自适应屏幕
        mSettings.setLoadWithOverviewMode(true);//是否使用过度模式加载
        mSettings.setBuiltInZoomControls(true);//启用内置缩放控件
        mSettings.setSupportZoom(true);//设置是否支持变焦
        //获取焦点,其AWEBVIEW获得焦点才能拖动
        mWebView.requestFocusFromTouch();
    }


    private void initView() {
        mIdTitleBar = findViewById(R.id.id_yideng168_title_bar);
        mWebView = findViewById(R.id.webView);
        mContainer = findViewById(R.id.container);
    }

    final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void showSource(String html) {
        }
    }

}

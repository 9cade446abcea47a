/*
 * Shows one URL in a WebView with JavaScript and DOM storage turned on; startMe passes the URL as
 * the intent extra under URL. getIntentData stores the URL, and initView finds the WebView and
 * progress bar and configures them. bindListener then hooks navigation, progress and title, and
 * bindData clears the bar title and loads the URL. Those later steps dereference mWebView, so
 * initView must run before them. onDestroy stops and destroys the WebView and sets the field to
 * null, and onBackPressed checks for that null.
 */
package com.peltero.wallet.h5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.peltero.base.activity.BaseActivity;
import com.peltero.wallet.R;

/**
 * H5页面：在WebView中打开链接（帮助、协议、banner页，以及没有浏览器可用时的外部链接）。
 * The page's own title becomes the bar title; links open in the same view, and back goes back
 * through the page history before closing the screen.
 */
public class WebActivity extends BaseActivity {
    private static final String URL = "url";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private String mUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        mUrl = intent.getStringExtra(URL);
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.web_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_web);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode lays a page out at its own width, then zooms out so
        // that whole width fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    public void bindListener() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again for lower values, so
                // each new navigation brings it back.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    getTopbar().setTitle(title);
                }
            }
        });
    }

    @Override
    public void bindData() {
        // Starts with an empty title; onReceivedTitle fills it in once the page reports a
        // non-empty one.
        getTopbar().setTitle("");
        // With a null or empty extra, nothing is loaded and the screen stays blank.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    public static void startMe(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }
}

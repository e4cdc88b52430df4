package com.beltavo.zhyl.staff.view.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.view.base.BaseTitleActivity;

/**
 * Shows the page given by the "url" extra under the title given by the "title" extra.
 */
public class WebViewActivity extends BaseTitleActivity {

    @BindView(R.id.web_view)
    WebView mWebView;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getIntent().getStringExtra("title"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a client set, tapped links load in this WebView instead of an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}

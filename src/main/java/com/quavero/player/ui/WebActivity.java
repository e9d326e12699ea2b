package com.quavero.player.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseActivity;

import com.orangelight.mediaflow.R;

/**
 * In-app web page: extra "url" in the WebView, extra "title" in the top bar.
 */
public class WebActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setTitleText(getIntent().getStringExtra("title"));

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

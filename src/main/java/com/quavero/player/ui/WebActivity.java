/*
 * Loads one page in a WebView. The top bar gets the title extra up front. Only when that extra is
 * absent does a chrome client copy each title the page reports into the bar.
 */
package com.quavero.player.ui;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseActivity;

import com.orangelight.mediaflow.R;

/**
 * In-app web page: extra "url" in the WebView, extra "title" in the top bar; without a "title", the
 * page's own title.
 */
public class WebActivity extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        String title = getIntent().getStringExtra("title");
        setTitleText(title);

        webView = findViewById(R.id.webView);
        // A WebViewClient keeps link navigation inside this WebView rather than handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Because the chrome client is registered only here, a title given by the caller is never
        // replaced by the page's own.
        if (title == null) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    setTitleText(pageTitle);
                }
            });
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

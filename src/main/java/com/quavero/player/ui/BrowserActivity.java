/*
 * Shows a web page in a WebView, records each opening in the Visits table and lets the user toggle
 * the current page in the Favorites table. onCreate first records the visit from the intent's url
 * and title extras. It then sets the favorite icon, wires the back, favorite and manager buttons,
 * configures the WebView and loads the url. The icon is checked again whenever a page reports its
 * title, so it follows link navigation and not just the starting address. onClick handles the
 * three buttons: WebView back history, favorite insert or delete, and the history screen.
 */
package com.quavero.player.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import app.core.AppDatabaseHelper;

import app.base.BaseActivity;

import com.orangelight.mediaflow.R;

/**
 * 浏览器界面
 */
public class BrowserActivity extends BaseActivity implements View.OnClickListener {
    public WebView webView;
    public AppDatabaseHelper dbHelper;
    public ImageView favoriteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        // 初始化数据库助手
        dbHelper = new AppDatabaseHelper(this);

        // 获取 Intent 中的数据
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");

        // 检查是否已存在记录
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String[] columns = {"id"}; // 只查询 id 列
        String selection = "url = ? AND title = ?";
        String[] selectionArgs = {url, intent.getStringExtra("title")};
        // Only whether a row exists matters, so just the id is fetched; the LIMIT rides inside the
        // order-by string because this seven-argument overload of query has no limit parameter.
        Cursor cursor = db.query("Visits", columns, selection, selectionArgs, null, null, "createdAt DESC LIMIT 1");
        if (cursor != null && cursor.moveToFirst()) {
            // 如果存在记录，更新 lastVisitedAt
            ContentValues values = new ContentValues();
            // Timestamps are stored in whole seconds, so 5,250 ms becomes 5.
            values.put("lastVisitedAt", System.currentTimeMillis() / 1000);
            // The update matches on url and title, so it touches every row with that pair, not
            // only the id that was found.
            db.update("Visits", values, "url = ? AND title = ?", selectionArgs);

        } else {
            // 如果不存在记录，插入新记录
            ContentValues values = new ContentValues();
            values.put("url", url);
            values.put("title", intent.getStringExtra("title"));
            values.put("lastVisitedAt", System.currentTimeMillis() / 1000);
            values.put("createdAt", System.currentTimeMillis() / 1000);
            db.insert("Visits", null, values);

        }
        if (cursor != null) cursor.close();
        db.close();

        // 绑定返回按钮事件
        View backButton = findViewById(R.id.browserBack);
        backButton.setOnClickListener(this);

        // 绑定收藏按钮事件
        favoriteButton = findViewById(R.id.favorite);
        favoriteButton.setOnClickListener(this);
        // The first icon reflects the intent url; onReceivedTitle repeats the check once the
        // loaded page reports its title.
        if (dbHelper.isFavorite(url)) {

            favoriteButton.setImageResource(R.drawable.favorite_active);
        } else {
            favoriteButton.setImageResource(R.drawable.favorite_inactive);
        }

        // 绑定浏览历史界面进入事件
        ImageView manager = findViewById(R.id.manager);
        manager.setOnClickListener(this);

        // 网页
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setter exists only from API 21, hence the version guard; older
            // devices keep the WebView default.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        // A cached copy is used whenever one exists, even if it has expired; the network is used
        // only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {
            // On API 21 and later WebView calls this overload. Returning false for http and https
            // lets the WebView load them itself, and returning true for any other scheme drops the
            // link.
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 处理特殊协议的 URL
                String url = request.getUrl().toString();
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    // 非 http(s) 链接不在网页中加载
                    return true;
                }
                return false;
            }

            // Older WebViews call this overload. Non-http(s) schemes are dropped, and http(s)
            // links go to an external ACTION_VIEW activity. If starting that activity throws,
            // returning false makes the WebView load the link itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 处理特殊协议的 URL
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    // 非 http(s) 链接不在网页中加载
                    return true;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                try {
                    startActivity(intent);
                    return true;
                } catch (Throwable e) {
                    return false;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 如果收藏数据库已存在，给按钮赋对应状态值
                if (dbHelper.isFavorite(view.getUrl())) {
                    favoriteButton.setImageResource(R.drawable.favorite_active);
                } else {
                    favoriteButton.setImageResource(R.drawable.favorite_inactive);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.browserBack) {
            // Back walks the WebView history first and leaves the screen only when there is no
            // earlier page.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else if (v.getId() == R.id.favorite) {
            // 数据库已收藏
            if (dbHelper.isFavorite(webView.getUrl())) {
                // 取消收藏
                String url = webView.getUrl();
                // try-with-resources closes the database after deleting every row stored under
                // this url.
                try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
                    db.delete("Favorites", "url = ?", new String[]{url});
                }
                favoriteButton.setImageResource(R.drawable.favorite_inactive);
            } else {
                // 添加收藏，网址尚未收藏时才插入
                String title = webView.getTitle().replaceAll(" - 百度$", "");
                String url = webView.getUrl();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The lookup is by url alone, so a url that is already stored gets no second row,
                // yet the icon still turns active.
                Cursor cursor = db.query("Favorites", new String[]{"id"}, "url = ?", new String[]{url}, null, null, null);
                if (cursor == null || !cursor.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    values.put("url", url);
                    values.put("title", title);
                    values.put("createdAt", System.currentTimeMillis() / 1000);
                    db.insert("Favorites", null, values);
                }
                if (cursor != null) cursor.close();
                db.close();
                favoriteButton.setImageResource(R.drawable.favorite_active);
            }
        } else if (v.getId() == R.id.manager) {
            // Always opens on the history tab, because HistoryFavoritesActivity picks its tab from
            // the source extra.
            Intent intent = new Intent(BrowserActivity.this, HistoryFavoritesActivity.class);
            intent.putExtra("source", "history");
            startActivity(intent);
        }
    }
}

/*
 * Lists either the browsing history from the Visits table or the saved pages from the Favorites
 * table, switched by two radio tabs. The source field holds the active list. It is set from the
 * intent extra, then from each tab change. reloadItems reads it to choose the table and sort
 * order, refills the shared items list and notifies the adapter. Loading is triggered by a tab
 * being checked, by onResume and by a swipe refresh.
 */
package com.quavero.player.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.BrowserAdapter;
import app.core.AppDatabaseHelper;
import app.core.ItemOffsetDecoration;

import app.base.BaseActivity;

import com.orangelight.mediaflow.R;

import app.model.HistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史记录界面
 */
public class HistoryFavoritesActivity extends BaseActivity implements BrowserAdapter.BrowserListener, RadioGroup.OnCheckedChangeListener {
    public static final int INITIAL_TAB = 0;

    public RecyclerView recyclerView;
    public BrowserAdapter adapter;
    /**
     * The adapter is built on this same list instance, so reloadItems changes it in place and then
     * calls notifyDataSetChanged.
     */
    public List<HistoryItem> items = new ArrayList<>();
    public SwipeRefreshLayout swipeRefreshLayout;
    public String source;
    public AppDatabaseHelper dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_favorites);

        // 获取传入的 source 参数
        Intent intent = getIntent();
        source = intent.getStringExtra("source");
        // 初始化数据库助手
        dbHelper = new AppDatabaseHelper(this);

        // 初始化 RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), getResources().getDimensionPixelSize(R.dimen.home_items_bottom_margin)));

        // 初始化 RadioGroup
        RadioGroup radioGroup = findViewById(R.id.radio_group);
        RadioButton tabHistory = findViewById(R.id.radio_history);
        RadioButton tabFavorites = findViewById(R.id.radio_favorites);
        try {
            // A bitmap drawable with no bitmap hides the default radio circle; any failure is
            // swallowed so the screen still opens with the stock look.
            tabHistory.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            tabFavorites.setButtonDrawable(new BitmapDrawable((Bitmap) null));

        } catch (Throwable ignored) {
        }
        radioGroup.setOnCheckedChangeListener(this);

        // 初始化 SwipeRefreshLayout
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // The reload runs synchronously on the UI thread, so the spinner can be stopped right
        // after it returns.
        swipeRefreshLayout.setOnRefreshListener(() -> {
                    reloadItems();
                    swipeRefreshLayout.setRefreshing(false);
                }
        );

        // 初始化 Adapter
        adapter = new BrowserAdapter(items, this);
        recyclerView.setAdapter(adapter);

        // 根据 source 选中对应的单选框，并重新加载数据
        if ("history".equals(source)) {
            tabHistory.setChecked(true);

        } else if ("favorites".equals(source)) {
            tabFavorites.setChecked(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every return to the screen, so rows added or removed in the browser appear;
        // at first start this runs after the tab-check load.
        reloadItems();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 根据选中的按钮更新 source
        if (checkedId == R.id.radio_history) {
            source = "history";
        } else if (checkedId == R.id.radio_favorites) {
            source = "favorites";
        }
        // 重新加载数据
        reloadItems();
    }

    /**
     * Newest first: history sorts by lastVisitedAt and favorites by createdAt. Only title and url
     * reach each HistoryItem, and any other source leaves the list cleared.
     */
    public final void reloadItems() {
        items.clear();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        if ("history".equals(source)) {
            db = dbHelper.getReadableDatabase();
            String[] projection = {"id", "url", "title", "lastVisitedAt"};
            String orderBy = "lastVisitedAt DESC";
            cursor = db.query("Visits", projection, null, null, null, null, orderBy);
        } else if ("favorites".equals(source)) {
            db = dbHelper.getReadableDatabase();
            String[] projection = {"id", "url", "title", "createdAt"};
            String orderBy = "createdAt DESC";
            cursor = db.query("Favorites", projection, null, null, null, null, orderBy);
        }

        // The cursor is null when source matched neither branch; otherwise it is closed in finally
        // even if a column lookup throws.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                    items.add(new HistoryItem(name, url));
                }
            } finally {
                cursor.close();
            }
        }
        // 获取数据后通知适配器数据集已更改
        adapter.notifyDataSetChanged();
    }
}

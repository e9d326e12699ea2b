/*
 * Hosts three fragment pages in a ViewPager2 and switches between them with a bottom radio group.
 * Each checked tab id maps to a page index, and onCreate checks the home tab so the first page is
 * selected through the same path. When the activity restarts, onRestart refreshes the visible page
 * if it is the home or the "my" fragment.
 */
package com.quavero.player.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.FragmentTabAdapter;

import app.base.BaseActivity;

import com.orangelight.mediaflow.R;

import app.fragment.HomeFragment;
import app.fragment.MyFragment;
import app.fragment.SearchFragment;

import java.util.ArrayList;
import java.util.List;

import tasks.PostRunnable;

import callback.PageChangeCallback;

/**
 * 主界面，底部标签切换页面
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, PageChangeCallback.PageChangeListener {

    public FragmentTabAdapter pagerAdapter;
    public ViewPager2 viewPager;
    public RadioGroup tabGroup;
    public List<Fragment> fragments = new ArrayList<>();

    public static final int INITIAL_TAB = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The order here fixes the page indexes 0, 1 and 2 that onCheckedChanged uses.
        fragments.add(new HomeFragment());
        fragments.add(new SearchFragment());
        fragments.add(new MyFragment());

        pagerAdapter = new FragmentTabAdapter(this, fragments);

        viewPager = findViewById(R.id.view_pager);
        tabGroup = findViewById(R.id.radio_group);
        // 移除 RadioButton 的默认样式
        try {
            ((RadioButton) findViewById(R.id.radio_home)).setButtonDrawable(new BitmapDrawable((Bitmap) null));
            ((RadioButton) findViewById(R.id.radio_search)).setButtonDrawable(new BitmapDrawable((Bitmap) null));
            ((RadioButton) findViewById(R.id.radio_my)).setButtonDrawable(new BitmapDrawable((Bitmap) null));
        } catch (Throwable ignored) {
        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new PageChangeCallback(this));
        tabGroup.setOnCheckedChangeListener(this);

        ((RadioButton) findViewById(R.id.radio_home)).setChecked(true);
        // Posted to the container so the runnable runs on the UI thread once the view is attached.
        findViewById(R.id.container).post(new PostRunnable(this, 10));
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // 获取当前选中的位置
        int currentPosition = viewPager.getCurrentItem();

        // The fragment is looked up through the adapter's list by the current page index; the
        // search page has no refresh branch.
        Fragment fragment = pagerAdapter.fragments.get(currentPosition);
        if (fragment instanceof HomeFragment) {
            // 刷新 HomeFragment
            HomeFragment homeFragment = (HomeFragment) fragment;
            homeFragment.reload();

            // After reloading, the adapter is notified and any refresh spinner still showing is
            // cleared.
            homeFragment.adapter.notifyDataSetChanged();
            homeFragment.swipeRefreshLayout.setRefreshing(false);

        } else if (fragment instanceof MyFragment) {
            // 刷新 MyFragment
            MyFragment myFragment = (MyFragment) fragment;
            myFragment.reload();

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int position;

        // Positions must match the order the fragments were added in onCreate; an unrecognised id
        // returns without moving the pager.
        if (checkedId == R.id.radio_home) {
            position = 0;

        } else if (checkedId == R.id.radio_search) {
            position = 1;
        } else if (checkedId == R.id.radio_my) {
            position = 2;
        } else return;

        viewPager.setCurrentItem(position);
    }

}

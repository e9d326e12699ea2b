/*
 * Takes a keyword from the text field, builds a web search URL for it and hands that to
 * BrowserActivity, closing itself so back returns to the screen that opened the search.
 */
package com.quavero.player.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.base.BaseActivity;
import app.base.SearchEditorActionListener;

import com.orangelight.mediaflow.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    public static final int UNUSED_MODE = 0;
    public EditText searchInput;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        //Tool
        searchInput =  findViewById(R.id.searchInput);

        //Content
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        // Focus the search field
        searchInput.post(searchInput::requestFocus);

        //Search
        findViewById(R.id.searchBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.searchBtn) {
            // Trimmed, so a keyword of only spaces counts as empty and the tap is ignored.
            String keyword = searchInput.getText().toString().trim();
            if (!keyword.isEmpty()) {
                openSearchResults(keyword);
            }
        }
    }

    /**
     * The keyword goes out unencoded as the page title and encoded inside the URL.
     */
    public final void openSearchResults(String keyword) {
        Intent intent = new Intent(this, BrowserActivity.class);
        String url;
        try {
            // URLEncoder uses form encoding, so "cat video" becomes "cat+video"; the plain
            // fallback URL is used only if UTF-8 is reported unsupported.
            url = "https://www.baidu.com/s?wd=" + URLEncoder.encode(keyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            url = "https://www.baidu.com/";
        }
        intent.putExtra("title", keyword);
        intent.putExtra("url", url);
        startActivity(intent);
        // Finishing removes the search screen from the back stack.
        finish();
    }
}

/*
 * Shows the about screen. It fills in the device code saved in shared preferences and the
 * installed version name. Taps on the agreement and privacy rows each start WebActivity, with the
 * tapped row's text as title and a fixed page address as url.
 */
package com.quavero.player.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;
import app.core.AppPrefs;

import com.orangelight.mediaflow.R;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // 设置标题
        TextView title = findViewById(R.id.title);
        // Only title may be absent from the layout; device_code, version, agreement and privacy
        // must exist, because they are used below without a null check.
        if (title != null) {
            title.setText("关于我们");
        }

        final TextView deviceCodeView = findViewById(R.id.device_code);
        final TextView versionView = findViewById(R.id.version);
        final View agreement = findViewById(R.id.agreement);
        final View privacy = findViewById(R.id.privacy);

        agreement.setOnClickListener(this);
        privacy.setOnClickListener(this);

        final AppPrefs preferences = AppPrefs.getInstance(this);
        // Shows 无 until BootActivity stores deviceCode after a successful registration.
        deviceCodeView.setText(preferences.prefs.getString("deviceCode", "无"));

        // If the package lookup fails, the exception is ignored and the version view keeps its
        // layout text.
        try {
            final PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            final String versionName = info.versionName;
            versionView.setText(versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        // The cast assumes that both views with this listener are TextViews, since their label
        // becomes the page title.
        CharSequence title = ((TextView) view).getText();
        intent.putExtra("title", title);
        // Any other view reaching this method would open WebActivity with a title but no url
        // extra.
        if (view.getId() == R.id.agreement) {
            String url = "http://legal.player.example/app/user_agreement.html";
            intent.putExtra("url", url);
        } else if (view.getId() == R.id.privacy) {
            String url = "http://legal.player.example/app/privacy_policy.html";
            intent.putExtra("url", url);
        }
        startActivity(intent);
    }
}

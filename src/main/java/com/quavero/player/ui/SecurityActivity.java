/*
 * Settings screen for the app password: one row opens PasswordActivity, another opens
 * QuestionActivity, and a switch stores the "enablePassword" flag in AppPrefs. The switch only
 * takes effect once a password exists; otherwise it sends the user to set one, and onResume
 * resyncs the switch from preferences when they return.
 */
package com.quavero.player.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;

import com.orangelight.mediaflow.R;

import app.core.AppPrefs;

public class SecurityActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public Switch enablePasswordSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);

        TextView title = findViewById(R.id.title);
        if (title != null) {
            title.setText("设置密码");
        }

        //Button
        findViewById(R.id.password).setOnClickListener(this);
        enablePasswordSwitch = findViewById(R.id.enable_password);
        enablePasswordSwitch.setOnCheckedChangeListener(this);
        findViewById(R.id.question).setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        boolean isPasswordEnabled = AppPrefs.getInstance(this).prefs.getBoolean("enablePassword", false);
        // The listener is detached while the stored value is applied; otherwise setChecked would
        // fire onCheckedChanged and write the flag or open PasswordActivity.
        enablePasswordSwitch.setOnCheckedChangeListener(null);
        enablePasswordSwitch.setChecked(isPasswordEnabled);
        enablePasswordSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        if (v.getId() == R.id.password) {
            intent = new Intent(this, PasswordActivity.class);
        } else if (v.getId() == R.id.question) {
            intent = new Intent(this, QuestionActivity.class);
        } else {
            // Only the password and question rows are registered with this listener, so this
            // branch is reached only if another view is given it.
            throw new IllegalStateException("Unexpected value: " + v.getId());
        }

        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPrefs appPrefs = AppPrefs.getInstance(this);
        String password = appPrefs.getPassword();
        // With no password saved, the flag is left unchanged; the switch stays visually toggled
        // until onResume resets it from preferences.
        if (password == null || password.isEmpty()) {
            Toast.makeText(this, "请先设置密码！", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, PasswordActivity.class));
        } else {
            SharedPreferences.Editor editor = appPrefs.prefs.edit();
            editor.putBoolean("enablePassword", isChecked);
            editor.apply();
        }
    }
}

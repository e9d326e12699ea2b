/*
 * Lets the user either check or set the app's safety password, the mode being chosen by the
 * verifyPassword intent extra. In verify mode the input is masked and compared with the value
 * stored in AppPrefs, and a match opens MainActivity. In set mode the current password is shown in
 * clear text, and whatever is confirmed is written back through AppPrefs' SharedPreferences. The
 * forgot-password link hands off to QuestionActivity with forgotPassword set.
 */
package com.quavero.player.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;

import app.core.AppPrefs;

import com.orangelight.mediaflow.R;

/**
 * 密码验证和设置的Activity
 */
public class PasswordActivity extends BaseActivity implements View.OnClickListener {
    public AppPrefs passwordStore;
    public EditText passwordInput;
    /**
     * True for checking an existing password and false for setting or changing one; it is read
     * once in onCreate.
     */
    public boolean verifyMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        verifyMode = getIntent().getBooleanExtra("verifyPassword", false);
        View tip = findViewById(R.id.notes);
        View forgot = findViewById(R.id.forgot_password);

        forgot.setOnClickListener(this);
        passwordInput = findViewById(R.id.password);
        passwordStore = AppPrefs.getInstance(this);
        if (verifyMode) {
            TextView textView = findViewById(androidx.media.R.id.title);
            if (textView != null) {
                textView.setText("验证安全密码");
            }
            // In verify mode the back control and the tip are hidden and the forgot link is shown
            // instead.
            findViewById(R.id.back).setVisibility(View.GONE);
            tip.setVisibility(View.GONE);
            forgot.setVisibility(View.VISIBLE);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            TextView textView = findViewById(androidx.media.R.id.title);
            if (textView != null) {
                textView.setText("设置/修改密码");
            }
            forgot.setVisibility(View.GONE);
            tip.setVisibility(View.VISIBLE);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
            // Set mode pre-fills the stored password in visible text so it can be edited in place.
            passwordInput.setText(passwordStore.getPassword());
        }

        findViewById(R.id.positiveButton).setOnClickListener(this);
        findViewById(R.id.negativeButton).setOnClickListener(this);
    }

    @SuppressLint({"NonConstantResourceId", "ShowToast"})
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.forgot_password){
            Intent intent = new Intent(this, QuestionActivity.class);
            intent.putExtra("forgotPassword",true);
            startActivity(intent);
        }else if (viewId == R.id.positiveButton) {
            //确定按钮
            String password = passwordInput.getText().toString().trim();
            if (verifyMode) {
                // A wrong password returns before finish, keeping the screen open for another try;
                // a match opens MainActivity and then finishes.
                if (password.equals(passwordStore.getPassword())) {
                    Toast.makeText(this, "验证成功！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(PasswordActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "密码错误！", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // The trimmed value is saved even when it is empty; an empty value also sets
                // enablePassword to false, while a non-empty one leaves that flag as it was.
                SharedPreferences.Editor editor = passwordStore.prefs.edit();
                editor.putString("password", password);
                editor.apply();

                String msg;
                if (password.isEmpty()) {
                    SharedPreferences.Editor editor1 = passwordStore.prefs.edit();
                    editor1.putBoolean("enablePassword", false);
                    editor1.apply();
                    msg = "已清除安全密码！";
                } else {
                    msg = "安全密码设置成功！";
                }

                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
            finish();
        } else if (viewId == R.id.negativeButton) {
            //取消
            finish();
        }
    }
}

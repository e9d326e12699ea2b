/*
 * Shows the account nickname from the DeviceManager record and offers logout through a
 * ConfirmDialog. The dialog is built once in onCreate with this activity as its callback. A
 * successful ApiTask response is saved through ConfigStore and closes the screen, while an error
 * only shows its message.
 */
package com.quavero.player.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.core.ApiTask;
import app.core.DeviceManager;
import app.dialogs.ConfirmDialog;

import app.base.BaseActivity;

import com.orangelight.mediaflow.R;

import app.util.ConfigStore;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import app.models.DeviceRecord;

/**
 * 账号信息界面
 */
public class MemberActivity extends BaseActivity implements View.OnClickListener, ConfirmDialog.DialogCallback, ApiTask.Callback {

    public ConfirmDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);

        // 设置标题
        TextView title = findViewById(androidx.media.R.id.title);
        if (title != null) {
            title.setText("账号信息");
        }

        // 创建对话框
        dialog = new ConfirmDialog(this, this);

        // 加载账号信息
        DeviceManager deviceManager = DeviceManager.getInstance(this);
        DeviceRecord deviceRecord = deviceManager.getRecord();

        TextView nickname = findViewById(R.id.nickname);
        // Without a record the nickname keeps the layout's default text.
        if (deviceRecord != null) {
            nickname.setText(deviceRecord.nickname);
        }

        View logoutButton = findViewById(R.id.logout);
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void onSuccess(JSONObject response, int tag) {
        // finish runs whether or not saving succeeds, so a parse failure shows the toast and still
        // closes the screen.
        try {
            // 刷新成员信息
            ConfigStore.saveMember(this, response);

        } catch (JSONException | ParseException e) {
            Toast.makeText(this, "JSON解析错误，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        // 返回
        finish();
    }

    @Override
    public void onError(String errorMessage, int code, int tag) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Logout only opens the confirmation dialog prepared in onCreate.
        if (view.getId() == R.id.logout) {
            // 显示登出对话框
            dialog.show();
        }
    }
}

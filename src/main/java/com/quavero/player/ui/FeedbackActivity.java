/*
 * Collects a feedback subject, message and contact and posts them through ApiTask to the
 * feedbacks/create endpoint. onCreate fills the spinner from a string-array resource. onClick
 * checks the two text fields, builds the JSON body and starts the task, which reports back to this
 * activity through onSuccess or onError.
 */
package com.quavero.player.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.core.ApiTask;

import app.base.BaseActivity;

import com.orangelight.mediaflow.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题反馈界面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, ApiTask.Callback {

    public Spinner subjectSpinner;
    public EditText messageInput;
    public EditText contactInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // 设置标题
        TextView title = findViewById(androidx.media.R.id.title);
        if (title != null) {
            title.setText("问题反馈");
        }

        // 绑定提交按钮事件
        Button saveButton = findViewById(R.id.positiveButton);
        saveButton.setOnClickListener(this);

        // 获取输入控件
        subjectSpinner = findViewById(R.id.subject);
        messageInput = findViewById(R.id.message);
        contactInput = findViewById(R.id.contact);

        // 设置下拉框选项
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.spinner_items, R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(adapter);
    }

    @Override
    public void onSuccess(JSONObject response, int tag) {
        Toast.makeText(this, "您的反馈已发送！", Toast.LENGTH_SHORT).show();
        // The screen closes only after a successful send.
        finish();
    }

    @Override
    public void onError(String errorMessage, int code, int tag) {
        // On failure the screen stays open with the user's input intact, so they can submit again.
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.positiveButton) {
            // Whitespace-only input counts as empty because of trim; each failed check shows one
            // toast and stops before any request is built.
            if (messageInput.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "请填写你要反馈的内容", Toast.LENGTH_SHORT).show();
                return;
            }
            if (contactInput.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "请填写你的联系方式", Toast.LENGTH_SHORT).show();
                return;
            }

            AsyncTask<JSONObject, Void, String> apiTask = new ApiTask(this, "feedbacks/create", this);
            JSONObject jsonObject = new JSONObject();
            try {
                int position = subjectSpinner.getSelectedItemPosition();
                // The selected entry's text from the string-array resource is what gets sent as
                // the subject.
                String selectedItem = subjectSpinner.getItemAtPosition(position).toString();
                jsonObject.put("subject", selectedItem);
                jsonObject.put("message", messageInput.getText());
                jsonObject.put("contact", contactInput.getText());
            } catch (JSONException e) {
                // After this catch the task still runs with whatever fields had been put before
                // the exception.
                Toast.makeText(this, "JSON载入错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            apiTask.execute(jsonObject);
        }
    }
}

/*
 * Signs a user in by mobile number and one-time code. onCreate wires the views and builds the
 * agreement checkbox with two clickable spans that open WebActivity. onClick gates both buttons on
 * that checkbox, then either posts members/sendCode as task 2 while starting a three-minute
 * SendCodeTimer, or posts members/loginByCode as task 1. ApiTask reports back through onSuccess or
 * onError with that task number, so the numbers passed to the two ApiTask constructors must match
 * the branches in onSuccess. A successful login saves the result through ConfigStore and closes
 * the screen, opening MainActivity first only when the screen was started with isLaunch.
 */
package com.quavero.player.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.base.BaseActivity;
import base.SendCodeTimer;

import app.core.ApiTask;

import com.orangelight.mediaflow.R;

import app.util.ConfigStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号验证码快捷登录界面
 */
public class MobileLoginActivity extends BaseActivity implements View.OnClickListener, ApiTask.Callback {

    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public Button sendCodeButton;
    public TextView countdownView;
    public EditText phoneInput, codeInput;
    /**
     * Holds the running send-code timer so that a second send and onDestroy can cancel it; it is
     * null until the first send.
     */
    public CountDownTimer countDownTimer;
    /**
     * Read from the starting intent; when true, a successful login opens MainActivity before
     * finishing, otherwise the screen just finishes back to its caller.
     */
    public boolean isLaunch = false;
    public CheckBox agreementCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);

        isLaunch = getIntent().getBooleanExtra("isLaunch", false);

        // The title view is looked up by a library id and may be absent from this layout, hence
        // the null check.
        TextView textView = findViewById(androidx.media.R.id.title);
        if (textView != null) {
            textView.setText("登录");
        }

        sendCodeButton = findViewById(R.id.btn_send_code);
        countdownView = findViewById(R.id.tv_countdown);
        phoneInput = findViewById(R.id.phone_number_input);
        codeInput = findViewById(R.id.verification_code);

        // 设置欢迎标题
        TextView welcomeTitle = findViewById(R.id.layout_title);
        welcomeTitle.setText("欢迎登录" + getResources().getString(R.string.app_name) + "！");

        agreementCheck = findViewById(R.id.agreement);
        // The spans index this string by character: 《用户协议》 covers 7..13 and 《隐私协议》 covers 14..20,
        // so changing the text means recounting both ranges.
        SpannableString agreementSS = new SpannableString("我已阅读并同意《用户协议》和《隐私协议》 ");
        // Span over 14..20 (《隐私协议》) opens WebActivity on the privacy-policy page; updateDrawState
        // only recolours the linked text.
        agreementSS.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(MobileLoginActivity.this, WebActivity.class);
                intent.putExtra("url", "http://legal.example/player/privacy_policy.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.primaryColor)); // 设置链接颜色
            }
        }, 14, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Span over 7..13 (《用户协议》) opens the user-agreement page in the same way.
        agreementSS.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(MobileLoginActivity.this, WebActivity.class);
                intent.putExtra("url", "http://legal.example/player/user_agreement.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.primaryColor)); // 设置链接颜色
            }
        }, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementCheck.setText(agreementSS);
        // Without LinkMovementMethod the ClickableSpans would not receive taps on the checkbox
        // text.
        agreementCheck.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.btn_send_code).setOnClickListener(this);
        findViewById(R.id.login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both buttons only show a toast until the agreement box is checked; after that the checks
        // run in the order agreement, phone, code, and each failure stops with its own message.
        if (agreementCheck.isChecked()) {
            int viewId = view.getId();
            if (viewId == R.id.login) { //登录按钮
                String phone = phoneInput.getText().toString();
                if (!phone.isEmpty()){
                    String code = codeInput.getText().toString();
                    if (!code.isEmpty()) {
                        // 发送登录的http请求
                        ApiTask apiTask = new ApiTask(this, "members/loginByCode", this,1);
                        JSONObject params = new JSONObject();
                        try {
                            params.put("mobile", phone);
                            params.put("code", code);
                        } catch (JSONException e) {
                            Toast.makeText(this, "JSON载入错误，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                        apiTask.execute(params);
                    } else {
                        Toast.makeText(this, "请填写验证码！", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(this, "请填写手机号！", Toast.LENGTH_SHORT).show();
                }
            } else if (viewId == R.id.btn_send_code) { //发送验证码按钮
                if (!phoneInput.getText().toString().isEmpty()) {
                    // Cancelling first keeps a resend from leaving two timers running against the
                    // same views.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }

                    // The send button is hidden and the countdown shown at once, before the
                    // request returns, so the button cannot be tapped again until it is made
                    // visible again.
                    sendCodeButton.setVisibility(View.GONE);
                    countdownView.setVisibility(View.VISIBLE);


                    // 初始化CountDownTimer，设置计时总时长为3分钟（180秒），间隔为1秒
                    countDownTimer = new SendCodeTimer(this,3 * 60 * 1000, 1000).start();
                    // 发送验证码的http请求
                    ApiTask apiTask = new ApiTask(this, "members/sendCode", this,2);
                    JSONObject params = new JSONObject();
                    try {
                        params.put("mobile", phoneInput.getText());
                    } catch (JSONException e) {
                        Toast.makeText(this, "JSON载入错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    apiTask.execute(params);
                } else {
                    Toast.makeText(this, "请填写手机号！", Toast.LENGTH_SHORT).show();
                }
            }
        }else {
            Toast.makeText(this, "请阅读并同意相关协议!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(JSONObject response, int taskId) {
        // For task 1, finish runs whether or not saving succeeds, so a parse failure shows its
        // toast and still closes the screen.
        if (taskId == 1) {
            try {
                ConfigStore.saveLoginResult(this, response);
                if (isLaunch){
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
            } catch (JSONException | ParseException e) {
                Toast.makeText(this, "JSON解析错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            finish();
        }else if (taskId == 2){
            Toast.makeText(this, "验证码已发送，请查收！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String error, int code, int taskId) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}

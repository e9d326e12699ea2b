/*
 * Runs the startup flow. If the firstLaunch key is absent it shows a non-cancelable privacy dialog
 * and does nothing more here; otherwise it goes straight to markFirstLaunch. markFirstLaunch
 * stores the key and calls waitForDeviceIds, which on Android Q and later asks the Umeng SDK for
 * an OAID when none is saved and then starts IdPollTask on a 100 ms timer instead of registering.
 * Where no OAID request is pending, registerDevice posts device details through ApiTask. onSuccess
 * saves the device code and server flags in AppPrefs, then openNextScreen picks the trial,
 * payment, password or main screen from them. Any API or parse failure shows the retry button,
 * which reruns registration alone.
 */
package com.quavero.player.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.base.BaseActivity;
import app.base.IdPollTask;
import app.util.ConfigStore;
import app.core.ApiTask;
import app.core.AppPrefs;
import app.core.DeviceInfoUtils;
import app.core.DeviceManager;
import app.dialogs.ConfirmDialogHolder;
import app.dialogs.ConfirmPrivacyPolicySpan;
import app.dialogs.ConfirmUserAgreementSpan;
import app.dialogs.PayDialogHolder;
import app.util.HandlerMessageCallback;
import app.listeners.ActionClickListener;
import app.listeners.ConfirmClickListener;
import app.models.DeviceRecord;

import com.orangelight.mediaflow.R;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.text.ParseException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BootActivity extends BaseActivity implements ConfirmDialogHolder.ConfirmDialogCallback, PayDialogHolder.PayDialogCallback, OnGetOaidListener, ApiTask.Callback, View.OnClickListener {
    /**
     * Assigned in onCreate, before any of the callbacks below can run.
     */
    public AppPrefs preferences;
    /**
     * The value pollCount is reset to each time a poll timer starts.
     */
    public static final int NONE = 0;
    public final Handler handler = new Handler(new HandlerMessageCallback(this, 1));
    /**
     * Null means no OAID request has been made by this instance, false means a request is pending,
     * and true means onGetOaid has delivered a value; waitForDeviceIds starts polling only when
     * this is non-null.
     */
    public Boolean oaidResult = null;
    /**
     * None of the methods here change it except for the reset to NONE in waitForDeviceIds.
     */
    public int pollCount;
    /**
     * The timer and its task are created fresh in waitForDeviceIds and kept here so they stay
     * reachable after scheduling.
     */
    public Timer timer;
    public TimerTask timerTask;
    /**
     * onError and parse failures in onSuccess make it visible; a tap hides it again.
     */
    public View retryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot);

        retryButton = findViewById(R.id.retry);
        retryButton.setOnClickListener(this);

        preferences = AppPrefs.getInstance(this);

        // The branch depends on whether the key exists, not on its value: markFirstLaunch stores
        // true, so after one pass through it later launches skip the dialog.
        boolean firstLaunch = preferences.prefs.contains("firstLaunch");
        if (!firstLaunch) {
            ConfirmDialogHolder confirmDialogHolder = new ConfirmDialogHolder(this);
            confirmDialogHolder.callback = this;
            View dialogView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_privacy, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(confirmDialogHolder.context);
            builder.setView(dialogView);
            // Back presses and taps outside do not dismiss this dialog.
            builder.setCancelable(false);
            TextView textView = dialogView.findViewById(R.id.textView);
            // The span indices below depend on this exact text: 8 leading spaces, 80 characters of
            // the first paragraph, the newline, 8 more spaces and 你可阅读 put the first 《 at index
            // 101.
            SpannableString text = new SpannableString("        请你务必审慎阅读、充分理解\"隐私政策\"和\"用户协议\"条款，包括但不限于：为了更好的向你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。\n        你可阅读《隐私政策》和《用户协议》了解详细信息。如果你同意，请点击下面按钮开始接受我们的服务。");
            // links over 《隐私政策》 and 《用户协议》
            text.setSpan(new ConfirmPrivacyPolicySpan(confirmDialogHolder), 101, 107, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The second range starts at 108 because 和 sits at 107 between the two titles; both
            // ends are exclusive, so each span covers six characters, book-title marks included.
            text.setSpan(new ConfirmUserAgreementSpan(confirmDialogHolder), 108, 114, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(text);
            // Without LinkMovementMethod, clickable spans in the text ignore taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            dialogView.findViewById(R.id.done).setOnClickListener(new ActionClickListener(confirmDialogHolder, 9));
            dialogView.findViewById(R.id.cancel).setOnClickListener(new ConfirmClickListener(confirmDialogHolder, 9));
            confirmDialogHolder.dialog = builder.create();
            // A transparent window background leaves the inflated layout to supply everything that
            // is visible.
            confirmDialogHolder.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            confirmDialogHolder.dialog.show();
        } else {
            markFirstLaunch();
        }
    }

    public final void markFirstLaunch() {
        SharedPreferences.Editor prefs = preferences.prefs.edit();
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // later contains check in this process already sees the key.
        prefs.putBoolean("firstLaunch", true);
        prefs.apply();

        // Collecting identifiers and registering start only after the flag has been stored.
        waitForDeviceIds();
    }

    public void waitForDeviceIds() {
        // Below Android M there is no OAID request and no polling; registration runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only Android Q and later with a missing or empty stored oaid request a new one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppPrefs.getInstance(this).prefs.getString("oaid", "").isEmpty()) {
                // Set before the request so that, even if the callback never arrives, the check
                // below sees a non-null value and starts polling; onGetOaid changes it to true.
                oaidResult = false;
                UMConfigure.getOaid(this, this);
            }

            // On M to P, or on Q and later with an oaid already saved, this stays null unless an
            // earlier call set it, and control falls through to registerDevice.
            if (oaidResult != null) {
                pollCount = NONE;
                timer = new Timer();
                timerTask = new IdPollTask(this);
                // The first run is after 100 ms and then every 100 ms on the Timer's own
                // background thread, not the UI thread.
                timer.schedule(timerTask, 100, 100);
                // This method does not call registerDevice itself on the polling path.
                return;
            }
        }
        registerDevice();
    }

    public final void registerDevice() {
        // A new ApiTask is built on every call because an AsyncTask instance can execute only
        // once; retry depends on this.
        AsyncTask<JSONObject, Void, String> task = new ApiTask(this, "devices/register", this);

        JSONObject json = new JSONObject();
        try {
            json.put("package_name", "com.example.player");
            json.put("version_name", "1.0.12");
            json.put("version_code", 17);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("device", Build.DEVICE);
            json.put("flavor", "channel_1");

            String imei = null;
            // Reading the IMEI is best effort: below O getDeviceId is called with no permission
            // check, O to P need READ_PHONE_STATE, and Q and later skip it; any Throwable, such as
            // a SecurityException, leaves imei null.
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        imei = tm.getDeviceId();
                    } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        imei = tm.getImei();
                    }
                }
            } catch (Throwable ignored) {
            }
            // JSONObject.put with a null value removes the key, so when no IMEI was read the
            // request carries no imei field at all.
            json.put("imei", imei);

            // Reads whatever onGetOaid saved, or an empty string when nothing is stored.
            json.put("oaid", AppPrefs.getInstance(this).prefs.getString("oaid", ""));

            json.put("mac", DeviceInfoUtils.getMacAddress());

            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            json.put("android_id", android_id);
            // sdk_int goes out as a string, while version_code goes out as a number.
            json.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
            json.put("release", Build.VERSION.RELEASE);

            String screen_size = DeviceInfoUtils.getScreenSize(this);
            json.put("screen_size", screen_size);

        } catch (JSONException ex) {
            // A JSON error only shows a toast: execution continues and the partly filled object is
            // still sent below.
            Toast.makeText(this, "JSON载入错误，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        task.execute(json);
    }

    @Override
    public void onSuccess(JSONObject data, int requestType) {
        try {
            // "code" is required. If it is missing, getString throws before anything is saved,
            // navigation does not happen and retry shows.
            String code = data.getString("code");
            SharedPreferences.Editor editor = preferences.prefs.edit();
            editor.putString("deviceCode", code);
            editor.apply();
            // saveConfig can throw ParseException, which takes the retry path; deviceCode has
            // already been stored by then, so AboutUsActivity can still show it.
            ConfigStore.saveConfig(this, data);
            // Each optional field is stored when it is present and non-null, and reset to a
            // default otherwise, so a value from an earlier response never lingers: trialVideo
            // becomes empty, and launchMode and payIntpMode become 0.
            if (data.has("trial_video_url") && !data.isNull("trial_video_url")) {
                String trialVideo = data.getString("trial_video_url");
                SharedPreferences.Editor trialEditor = preferences.prefs.edit();
                trialEditor.putString("trialVideo", trialVideo);
                trialEditor.apply();
            } else {
                SharedPreferences.Editor trialEditor = preferences.prefs.edit();
                trialEditor.putString("trialVideo", "");
                trialEditor.apply();
            }
            if (data.has("launch_mode") && !data.isNull("launch_mode")) {
                // getInt also accepts numeric strings such as "2"; a non-numeric value throws
                // JSONException after deviceCode, the config and trialVideo have already been
                // saved.
                int launchMode = data.getInt("launch_mode");
                SharedPreferences.Editor launchEditor = preferences.prefs.edit();
                launchEditor.putInt("launchMode", launchMode);
                launchEditor.apply();
            } else {
                SharedPreferences.Editor launchEditor = preferences.prefs.edit();
                launchEditor.putInt("launchMode", 0);
                launchEditor.apply();
            }
            if (data.has("pay_intp_mode") && !data.isNull("pay_intp_mode")) {
                int payIntpMode = data.getInt("pay_intp_mode");
                SharedPreferences.Editor payEditor = preferences.prefs.edit();
                payEditor.putInt("payIntpMode", payIntpMode);
                payEditor.apply();
            } else {
                SharedPreferences.Editor payEditor = preferences.prefs.edit();
                payEditor.putInt("payIntpMode", 0);
                payEditor.apply();
            }
        } catch (JSONException | ParseException ex) {
            retryButton.setVisibility(View.VISIBLE);
            Toast.makeText(this, "JSON解析异常，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only when every read and write above has succeeded.
        openNextScreen();
    }

    @Override
    public void onError(String errorMessage, int code, int requestType) {
        // Every API failure reveals retry, as do parse failures in onSuccess.
        retryButton.setVisibility(View.VISIBLE);

        // errorMessage is shown as received; code and requestType are not used.
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.retry) {
            // Hidden before the request so it cannot be tapped again while that request runs;
            // onError or a parse failure shows it again.
            view.setVisibility(View.GONE);
            // Retry repeats only registration; the OAID wait is not run again.
            registerDevice();
        }
    }

    /**
     * Result from Oaid plugin
     */
    @Override
    public void onGetOaid(String oaid) {
        // Saving to prefs is what makes the value reach registerDevice, which reads oaid from
        // prefs rather than from this callback.
        oaidResult = true;
        SharedPreferences.Editor prefs = AppPrefs.getInstance(this).prefs.edit();
        prefs.putString("oaid", oaid);
        prefs.apply();
    }

    public final void openNextScreen() {
        AppPrefs preferences = AppPrefs.getInstance(this);
        // The device counts as paid if either the AppPrefs flag or the DeviceManager record says
        // so; with no record, only the prefs flag counts.
        boolean upgraded = preferences.isNonMemberPaid();
        DeviceRecord deviceRecord = DeviceManager.getInstance(this).getRecord();
        boolean paid = upgraded || (deviceRecord != null && deviceRecord.paid);

        Intent intent;
        // Example: payIntpMode 1, unpaid, launchMode 2 and a non-empty trialVideo open
        // TrialPlayActivity; the same flags with an empty trialVideo fall to the password or main
        // branch, because 2 is not 4.
        if (preferences.getPayIntpMode() == 1 && !paid && preferences.getLaunchMode() == 2 && !preferences.getTrialVideo().isEmpty()) {
            intent = new Intent(this, TrialPlayActivity.class);
            intent.putExtra("isLaunch", true);
            intent.putExtra("isClosable", false);
        } else if (preferences.getPayIntpMode() == 1 && !paid && preferences.getLaunchMode() == 4) {
            intent = new Intent(this, PayActivity.class);
            intent.putExtra("isLaunch", true);
            intent.putExtra("isClosable", false);
        } else {
            // The password check applies only on this last branch; the trial and pay routes skip
            // it.
            boolean enablePassword = preferences.prefs.getBoolean("enablePassword", false);
            if (enablePassword) {
                intent = new Intent(this, PasswordActivity.class);
                intent.putExtra("verifyPassword", true);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
        }
        startActivity(intent);
        // Called after startActivity to replace the default transition with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // finish removes the boot screen, so pressing back on the next screen does not return
        // here.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 reruns the whole identifier wait and registration whether or not the
        // permission was granted.
        if (requestCode == 1) {
            waitForDeviceIds();
        }
    }
}

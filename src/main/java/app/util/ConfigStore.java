/*
 * Turns the member object in a backend reply into a DeviceRecord stored through DeviceManager,
 * formats play times, and decides whether the paywall blocks. The four save entry points all lead
 * to saveRecord, so every reply they handle must carry data.member with nickname, paid and
 * logged_in.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.AppPrefs;
import app.core.DeviceManager;
import app.models.DeviceRecord;

import com.quavero.player.ui.PayActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the member record that the backend's replies carry in data.member, and holds the paywall
 * rule.
 */
public class ConfigStore {

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" when there are hours.
     */
    public static String formatDuration(int ms) {
        // Integer division drops the fraction, so 1999 ms shows as one second.
        int seconds = ms / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            // Example: 3725000 ms is 3725 s and 1 hour, giving "1:02:05".
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        // Under an hour the minutes stay below 60; 65000 ms gives "01:05", and under 1000 ms gives
        // "00:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // 设备注册的返回
    public static void saveConfig(Context context, JSONObject data) throws JSONException, ParseException {
        saveRecord(context, data);
    }

    // 价格接口的返回
    public static void update(Context context, JSONObject data) throws JSONException, ParseException {
        saveRecord(context, data);
    }

    // 退出登录的返回
    public static void saveMember(Context context, JSONObject data) throws JSONException, ParseException {
        saveRecord(context, data);
    }

    // 登录的返回
    public static void saveLoginResult(Context context, JSONObject data) throws JSONException, ParseException {
        saveRecord(context, data);
    }

    private static void saveRecord(Context context, JSONObject data) throws JSONException, ParseException {
        // Throws JSONException if member or any of its three required fields is missing, and then
        // nothing is saved.
        JSONObject member = data.getJSONObject("member");
        Date expiryTime = null;
        // isNull is true both for an absent key and for JSON null, and either leaves expiryTime
        // null.
        if (!member.isNull("expiry_time")) {
            // Parsed in the device's time zone; text in any other format throws ParseException
            // before the record is written.
            expiryTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(member.getString("expiry_time"));
        }
        DeviceManager.getInstance(context).saveRecord(new DeviceRecord(member.getString("nickname"),
                member.getBoolean("paid"), member.getBoolean("logged_in"), expiryTime));
    }

    /**
     * True when the user may not go on: pay interruption mode 1 and not paid. Then, when openPay is
     * true, the pay screen opens.
     */
    public static boolean checkAccess(Activity activity, boolean openPay) {
        AppPrefs preferences = AppPrefs.getInstance(activity);
        DeviceRecord record = DeviceManager.getInstance(activity).getRecord();
        // Either flag counts as paid: the non-member flag from AppPrefs or the stored record's
        // paid.
        boolean paid = preferences.isNonMemberPaid() || (record != null && record.paid);
        if (preferences.getPayIntpMode() == 1 && !paid) {
            if (openPay) {
                Intent intent = new Intent(activity, PayActivity.class);
                intent.putExtra("isLaunch", false);
                intent.putExtra("isClosable", true);
                // The pay screen opens closable and not as a launch screen; the caller still gets
                // true and must stop its own flow.
                activity.startActivity(intent);
            }
            return true;
        }
        return false;
    }
}

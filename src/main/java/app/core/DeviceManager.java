/*
 * Serialises a DeviceRecord to one JSON string under key "record" in the "DeviceRecord"
 * preferences file and rebuilds it on read; ConfigStore writes it, while MyFragment and
 * checkAccess read it.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.models.DeviceRecord;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the device's member record as JSON in SharedPreferences.
 */
public class DeviceManager {
    public final SharedPreferences prefs;

    public DeviceManager(Context context) {
        this.prefs = context.getSharedPreferences("DeviceRecord", Context.MODE_PRIVATE);
    }

    /**
     * A light wrapper: the context already caches its SharedPreferences.
     */
    public static DeviceManager getInstance(Context context) {
        return new DeviceManager(context.getApplicationContext());
    }

    public void saveRecord(DeviceRecord record) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("nickname", record.nickname);
        json.put("paid", record.paid);
        json.put("loggedIn", record.loggedIn);
        // A null expiry or nickname makes put remove the key, so the stored text has no such field
        // and getRecord maps it back to null.
        json.put("expiryTime", record.expiryTime != null ? record.expiryTime.getTime() : null);
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // getRecord right after sees the new record.
        prefs.edit().putString("record", json.toString()).apply();
    }

    /**
     * The stored record, or null when none was stored or it cannot be read.
     */
    public DeviceRecord getRecord() {
        String text = prefs.getString("record", null);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            // paid and loggedIn are required: if either is missing, the JSONException path returns
            // null, as for unreadable text.
            return new DeviceRecord(json.optString("nickname", null), json.getBoolean("paid"), json.getBoolean("loggedIn"),
                    json.has("expiryTime") ? new Date(json.getLong("expiryTime")) : null);
        } catch (JSONException e) {
            return null;
        }
    }
}

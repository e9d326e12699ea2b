// Stands in for Umeng's UMConfigure (not served): getOaid hands a stable id derived from ANDROID_ID to the listener.
package com.umeng.commonsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class UMConfigure {
    public static void getOaid(Context context, OnGetOaidListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String oaid = UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8)).toString();
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetOaid(oaid));
    }
}

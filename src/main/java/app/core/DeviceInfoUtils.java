/*
 * Reads two device details as display strings: the wlan0 hardware address and the screen's pixel
 * size.
 */
package app.core;

import android.content.Context;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceInfoUtils {

    /**
     * The wlan0 hardware address as "aa:bb:…", or Android's placeholder address when it can't be
     * read.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Interfaces with another name, or with no readable address, are skipped; if none
                // is wlan0 the loop ends and the fallback is returned.
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Formatter prints a negative byte as unsigned, so (byte) 0xAB becomes "ab",
                    // always two lowercase digits.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Screen size in pixels, "width x height".
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example 1080 pixels wide and 2340 high gives "1080 x 2340".
        return metrics.widthPixels + " x " + metrics.heightPixels;
    }
}

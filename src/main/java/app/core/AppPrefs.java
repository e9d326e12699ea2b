/*
 * Wraps the app's private SharedPreferences file and reads settings from it using fixed keys and
 * defaults. getInstance hands out one shared object built from the application context. Writers
 * such as ApiTask edit the prefs field directly.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    public static volatile AppPrefs instance;
    public final SharedPreferences prefs;

    public AppPrefs(Context context) {
        this.prefs = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
    }

    public boolean isNonMemberPaid() {
        return this.prefs.getBoolean("isNonMemberPaid", false);
    }

    public int getLaunchMode() {
        return this.prefs.getInt("launchMode", 0);
    }

    public String getTrialVideo() {
        return this.prefs.getString("trialVideo", "");
    }

    public String getPassword() {
        return this.prefs.getString("password", "");
    }

    public int getPayIntpMode() {
        return this.prefs.getInt("payIntpMode", 0);
    }

    /**
     * Returns a two-element array, question first and answer second, each empty when unset.
     */
    public String[] getSecurityQuestionAndAnswer() {
        String question = this.prefs.getString("securityQuestion", "");
        String answer = this.prefs.getString("securityAnswer", "");
        return new String[]{question, answer};
    }

    /**
     * Double-checked locking on the volatile field creates the instance once; using the
     * application context keeps it from holding on to an activity.
     */
    public static AppPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}

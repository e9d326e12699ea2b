/*
 * Drives BootActivity from consent to the next screen on Robolectric's main looper, sleeping in
 * real time between idles so that background work such as registration can finish. The first loop
 * waits for a started activity or a visible retry button. The second builds that activity from its
 * Intent and waits for a newer dialog.
 */
package start;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.orangelight.mediaflow.R;
import com.quavero.player.ui.BootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Run by Start: a new user's first launch. Accepts the consent dialog, waits for registration and
 * follows the app to the screen it opens, then runs it for up to 5 s (a trial video plays to its end)
 * and prints the dialog that it shows, if any.
 */
@RunWith(RobolectricTestRunner.class)
public class BootRun {

    @Test
    public void boot() throws Exception {
        ActivityController<BootActivity> boot = Robolectric.buildActivity(BootActivity.class).setup();
        System.out.println("BootActivity shown; consent dialog: " + (ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        System.out.println("Consent accepted; registering with " + System.getProperty("api.base"));

        Intent next = null;
        View retry = boot.get().findViewById(R.id.retry);
        // At most 300 rounds of 50 ms, about 15 s; it stops as soon as an activity was started or
        // the retry button is visible.
        for (int i = 0; i < 300 && next == null && retry.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            // Runs whatever was posted to the main thread, so results handed back to the activity
            // are handled before the check.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(boot.get()).getNextStartedActivity();
        }
        if (next == null) {
            System.out.println("Registration failed: " + ShadowToast.getTextOfLatestToast()
                    + "; retry button " + (retry.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
            return;
        }
        // Read from BootActivity's preferences; an empty string is printed when no code was
        // stored.
        System.out.println("Device code: " + boot.get().preferences.prefs.getString("deviceCode", ""));
        String screen = next.getComponent().getClassName();
        @SuppressWarnings("unchecked")
        Class<? extends AppCompatActivity> type = (Class<? extends AppCompatActivity>) Class.forName(screen);
        Robolectric.buildActivity(type, next).setup();
        System.out.println("Reached: " + screen.substring(screen.lastIndexOf('.') + 1));
        Dialog before = ShadowDialog.getLatestDialog();
        // Each of the 50 rounds advances the looper clock by 100 ms, which gives the 5 s; any
        // dialog other than before ends the wait.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Dialog shown = ShadowDialog.getLatestDialog();
        // Only a dialog that appeared during the wait and is still showing counts; a dialog
        // without an android.R.id.message view gives null and prints nothing.
        TextView message = shown == before || !shown.isShowing() ? null : shown.findViewById(android.R.id.message);
        if (message != null) {
            System.out.println("Dialog: " + message.getText());
        }
    }
}

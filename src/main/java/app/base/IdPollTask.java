/*
 * Counts timer ticks in BootActivity's pollCount and hands control to the activity's handler once
 * the wait is over.
 */
package app.base;

import java.util.TimerTask;

import com.quavero.player.ui.BootActivity;

/**
 * Polls every 100 ms for the OAID answer and posts to BootActivity's handler once it came or the
 * wait is over.
 */
public class IdPollTask extends TimerTask {

    /**
     * Polls before registration goes on without an OAID (3 s).
     */
    public static final int MAX_POLLS = 30;

    public final BootActivity activity;

    public IdPollTask(BootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pollCount++;
        // Null or false keeps polling; with no answer, the 30th tick makes pollCount 30 and ends
        // the wait.
        if (Boolean.TRUE.equals(activity.oaidResult) || activity.pollCount >= MAX_POLLS) {
            // Cancelling first stops later ticks, so the message goes out only once.
            cancel();
            activity.handler.sendEmptyMessage(0);
        }
    }
}

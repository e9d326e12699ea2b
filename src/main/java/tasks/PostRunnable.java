/*
 * Runs a deferred step against the main screen; only kind 10 acts, and any other kind does
 * nothing.
 */
package tasks;

import com.quavero.player.ui.MainActivity;

/**
 * Posted once the main screen is laid out: kind 10 shows the initial tab's page.
 */
public final class PostRunnable implements Runnable {

    public final MainActivity activity;
    public final int kind;

    public PostRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 10) {
            // Passing false jumps straight to the page with no scroll animation.
            activity.viewPager.setCurrentItem(MainActivity.INITIAL_TAB, false);
        }
    }
}

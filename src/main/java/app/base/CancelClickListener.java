/*
 * Handles the dialog's cancel button by closing the trial screen, first starting MainActivity when
 * the trial was opened at launch.
 */
package app.base;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavero.player.ui.MainActivity;
import com.quavero.player.ui.TrialPlayActivity;

/**
 * The subscribe dialog's "取消": leaves the trial; one opened at launch goes on to MainActivity.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    public final TrialPlayActivity activity;

    public CancelClickListener(TrialPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.isLaunch) {
            // Started before finish, so a trial opened at launch hands over to MainActivity;
            // otherwise only the trial closes.
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        activity.finish();
    }
}

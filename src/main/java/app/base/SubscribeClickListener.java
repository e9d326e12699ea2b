/*
 * Moves from the trial screen to PayActivity, carrying over the trial's launch and closable flags.
 */
package app.base;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavero.player.ui.PayActivity;
import com.quavero.player.ui.TrialPlayActivity;

/**
 * The subscribe dialog's "前往开通": the pay screen takes the trial's place, opened the same way.
 */
public class SubscribeClickListener implements DialogInterface.OnClickListener {
    public final TrialPlayActivity activity;

    public SubscribeClickListener(TrialPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, PayActivity.class);
        // These are the same extra names ConfigStore.checkAccess uses when it opens PayActivity.
        intent.putExtra("isLaunch", activity.isLaunch);
        intent.putExtra("isClosable", activity.isClosable);
        activity.startActivity(intent);
        // The trial is finished, so going back from the pay screen does not return to it.
        activity.finish();
    }
}

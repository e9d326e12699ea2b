/*
 * Each tick, shows the remaining whole seconds on the login screen's countdown view. On finish, it
 * swaps the countdown back for the send-code button.
 */
package base;

import android.os.CountDownTimer;
import android.view.View;

import com.quavero.player.ui.MobileLoginActivity;

/**
 * Counts down until a new code may be sent, then brings the send button back.
 */
public class SendCodeTimer extends CountDownTimer {
    public final MobileLoginActivity activity;

    public SendCodeTimer(MobileLoginActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,999 ms left reads as 59 seconds.
        activity.countdownView.setText(millisUntilFinished / 1000 + "秒后重新发送");
    }

    @Override
    public void onFinish() {
        activity.countdownView.setVisibility(View.GONE);
        activity.sendCodeButton.setVisibility(View.VISIBLE);
    }
}

/*
 * Runs PaySdk.pay off the UI thread with the activity and the order's pay params. Back on the UI
 * thread, it centers the activity's pay-completed popup over its container view.
 */
package payment;

import android.os.AsyncTask;
import android.view.Gravity;

import com.quavero.player.ui.PayActivity;

import paysdk.PaySdk;

/**
 * Hands an order's pay_params to the payment SDK off the UI thread. Whatever it answers, the
 * "payment completed?" popup follows, whose buttons reload prices.
 */
public class OrderPayTask extends AsyncTask<Void, Void, Boolean> {

    public interface Callback {

    }

    public final PayActivity activity;
    public final String payParams;
    public final Callback callback;

    public OrderPayTask(PayActivity activity, String payParams, Callback callback) {
        this.activity = activity;
        this.payParams = payParams;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        return PaySdk.pay(activity, payParams);
    }

    @Override
    public void onPostExecute(Boolean paid) {
        // A finishing activity is skipped because its window may no longer accept a popup, and
        // showAtLocation could then fail.
        if (!activity.isFinishing()) {
            activity.payCompletedPopup.showAtLocation(activity.containerView, Gravity.CENTER, 0, 0);
        }
    }
}

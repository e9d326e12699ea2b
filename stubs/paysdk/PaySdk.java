// Stand-in for the payment SDK behind pay channel 1 (a billing SDK, not served): it takes the
// order's pay_params and ALWAYS answers not paid. Only the backend can mark an order paid.
package paysdk;

import android.app.Activity;

public class PaySdk {

    /**
     * Blocking call (never on the UI thread); true would mean paid.
     */
    public static boolean pay(Activity activity, String payParams) {
        return false;
    }
}

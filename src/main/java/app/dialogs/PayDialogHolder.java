/*
 * Bundles a dialog, its Context and a callback; PayPrivacyPolicySpan and PayUserAgreementSpan read
 * its context.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;

public class PayDialogHolder {

    public interface PayDialogCallback {

    }

    public AlertDialog dialog;
    public Context context;
    public PayDialogCallback callback;

    public PayDialogHolder(Context context) {
        this.context = context;
    }
}

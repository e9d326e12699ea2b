/*
 * Bundles a dialog, its Context and a callback; ConfirmPrivacyPolicySpan and
 * ConfirmUserAgreementSpan read its context.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;

public class ConfirmDialogHolder {

    public interface ConfirmDialogCallback {

    }

    public AlertDialog dialog;
    public Context context;
    public ConfirmDialogCallback callback;

    public ConfirmDialogHolder(Context context) {
        this.context = context;
    }
}

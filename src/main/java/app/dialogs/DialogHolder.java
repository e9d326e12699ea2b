/*
 * Bundles a dialog, its Context and a callback; PrivacyPolicySpan and UserAgreementSpan read its
 * context.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;

public class DialogHolder {

    public interface DialogCallback {

    }

    public AlertDialog dialog;
    public Context context;
    public DialogCallback callback;

    public DialogHolder(Context context) {
        this.context = context;
    }
}

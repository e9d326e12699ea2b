/*
 * Casts target by kind the way ActionClickListener does; kinds other than 7 and 9 do nothing.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import app.dialogs.ConfirmDialogHolder;
import app.dialogs.PlaylistSelectionPopup;

/**
 * Shared dismiss-style click listener: the kind picks what closes.
 */
public final class ConfirmClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ConfirmClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 7:
                // Playlist selection backdrop
                ((PlaylistSelectionPopup) target).popup.dismiss();
                break;
            case 9: {
                // Consent refused: the app is left
                ConfirmDialogHolder holder = (ConfirmDialogHolder) target;
                // Refusing consent closes the dialog and finishes the holder's context, which must
                // be an Activity.
                holder.dialog.dismiss();
                ((Activity) holder.context).finish();
                break;
            }
        }
    }
}

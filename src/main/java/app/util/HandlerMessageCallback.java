/*
 * Dispatches timer messages on the main thread to one of two owners, chosen by kind. Kind 1 stops
 * a boot screen's timer and starts device registration. Kind 2 closes a payment web popup that is
 * still showing and shows a timeout toast. Any other kind, or kind 2 with a message whose what is
 * not 1, returns false, so the Handler's own handleMessage runs instead.
 */
package app.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.dialogs.PayWebPopup;

import com.quavero.player.ui.BootActivity;

/**
 * Main-thread end of the timer tasks: the kind picks the target's action.
 */
public final class HandlerMessageCallback implements Handler.Callback {

    public final Object target;
    public final int kind;

    public HandlerMessageCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Kind 1 reacts to any message, whatever its what value.
        if (kind == 1) {
            // The OAID wait ended
            BootActivity activity = (BootActivity) target;
            // Nulling the field after cancel keeps a later check from cancelling a timer that is
            // already spent.
            if (activity.timer != null) {
                activity.timer.cancel();
                activity.timer = null;
            }
            activity.registerDevice();
            return true;
        }
        // The what check lets other messages through the same Handler without closing the popup.
        if (kind == 2 && msg.what == 1) {
            // No navigation on the payment page for 5 s
            PayWebPopup popup = (PayWebPopup) target;
            // A popup that is no longer showing gets no second dismiss and no toast.
            if (popup.isShowing()) {
                popup.dismiss();
                Toast.makeText(popup.getContentView().getContext(), "支付页面加载超时，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }
}

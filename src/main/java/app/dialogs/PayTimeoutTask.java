package app.dialogs;

import java.util.TimerTask;

public class PayTimeoutTask extends TimerTask {

    public final PayWebPopup popup;

    public PayTimeoutTask(PayWebPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        // Runs on the Timer thread. It only posts message 1 to the handler, and only once more
        // than 5000 ms pass with no navigation.
        // dismiss() may clear lastUpdateTime on the UI thread meanwhile, so it is read once.
        Long lastUpdateTime = popup.lastUpdateTime;
        if (lastUpdateTime != null && System.currentTimeMillis() - lastUpdateTime > 5000) {
            popup.handler.sendEmptyMessage(1);
        }
    }
}

/*
 * Full-screen transparent popup with two buttons, unpaid and paid. A tap on either one closes the
 * popup and asks the PayActivity behind the callback to reload its prices.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.orangelight.mediaflow.R;
import com.quavero.player.ui.PayActivity;

public class PayCompletedPopup extends PopupWindow implements View.OnClickListener {

    public interface PayCompletedCallback {

    }

    public PayCompletedCallback callback;

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Both buttons do the same thing. The callback must be a PayActivity, or the cast throws
        // ClassCastException after the popup is already dismissed.
        if (id == R.id.unpaid || id == R.id.paid) {
            dismiss();
            final PayActivity activity = (PayActivity) callback;
            activity.loadPrices();
        }
    }

    public PayCompletedPopup(Context context, PayCompletedCallback callback) {
        super(context);

        this.callback = callback;

        //获取自定义Popup View
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so layout attributes on the root are ignored and the
        // PopupWindow sizes below decide the size.
        View contentView = inflater.inflate(R.layout.dialog_pay_completed, null, false);

        //设置监听
        contentView.findViewById(R.id.unpaid).setOnClickListener(this);
        contentView.findViewById(R.id.paid).setOnClickListener(this);

        //设置自定义Popup View
        setContentView(contentView);
        //设置填充父窗口
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Together with clipping turned off below, this lets the popup cover the whole window and
        // extend past the screen bounds.
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置Popup不修剪窗体
        setClippingEnabled(false);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}

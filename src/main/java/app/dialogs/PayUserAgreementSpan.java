/*
 * Clickable text span that opens WebActivity on the user agreement page, passing its address as
 * the "url" extra, and colors its text with the primary color; both steps use the holder's
 * context.
 */
package app.dialogs;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.orangelight.mediaflow.R;
import com.quavero.player.ui.WebActivity;

public class PayUserAgreementSpan extends ClickableSpan {

    public final PayDialogHolder holder;//user agreement

    public PayUserAgreementSpan(PayDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // holder.context must be non-null when the span is clicked, since it builds the Intent and
        // starts the activity.
        final Intent intent = new Intent(holder.context, WebActivity.class);
        final String url = "http://app.example/user_agreement.html";
        intent.putExtra("url", url);
        holder.context.startActivity(intent);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super is not called, so ClickableSpan's default link color and underline are not
        // applied.
        ds.setColor(holder.context.getResources().getColor(R.color.primaryColor));
    }
}

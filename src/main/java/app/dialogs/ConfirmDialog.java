/*
 * Shows the logout layout in a titleless dialog with a transparent window; confirming closes it
 * and starts the logout ApiTask, cancelling only closes it.
 */
package app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import app.core.ApiTask;

import com.orangelight.mediaflow.R;
import com.quavero.player.ui.MemberActivity;

import org.json.JSONObject;

/**
 * Logout confirmation. Confirm sends the logout request; MemberActivity gets its reply.
 */
public class ConfirmDialog extends Dialog {

  public interface DialogCallback {

  }

  public final MemberActivity activity;
  public final DialogCallback callback;

  public ConfirmDialog(MemberActivity activity, DialogCallback callback) {
    super(activity);
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView: Android rejects window features requested after content is
    // added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_logout);
    // A transparent window background leaves only the layout's own drawing visible.
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    findViewById(R.id.positiveButton).setOnClickListener(v -> {
      dismiss();
      // The request body is an empty JSON object; the dialog is already dismissed, so nothing here
      // waits for the reply.
      new ApiTask(activity, "members/logout", activity, 1).execute(new JSONObject());
    });
    findViewById(R.id.negativeButton).setOnClickListener(v -> dismiss());
  }
}

/*
 * Shows a titleless explanation dialog and, only on confirm, starts the system request for read
 * access to external storage.
 */
package app.dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.orangelight.mediaflow.R;

/**
 * Explains why the storage permission is needed. Confirm asks for it with request code 1, and the
 * activity's onRequestPermissionsResult carries on from there.
 */
public class PermissionDialog extends Dialog {

  public interface PermissionCallback {

  }

  public Activity activity;
  public PermissionCallback callback;

  public PermissionDialog(@NonNull Activity activity, PermissionCallback callback) {
    super(activity);
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requested before setContentView, as window features must be.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_permission);

    findViewById(R.id.positiveButton).setOnClickListener(v -> {
      dismiss();
      // Only one permission is asked for, so the result arrays the activity receives hold one
      // entry.
      ActivityCompat.requestPermissions(activity,
          new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    });
    // Cancelling makes no request, so onRequestPermissionsResult is not called for this dialog.
    findViewById(R.id.negativeButton).setOnClickListener(v -> dismiss());
  }
}

/*
 * A non-cancelable progress dialog with the app's loading text; back cannot close it, so whoever
 * shows it must dismiss it.
 */
package app.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

import com.orangelight.mediaflow.R;

/**
 * The progress shown while an ApiTask runs.
 */
public class LoadingDialog extends ProgressDialog {

  public LoadingDialog(Context context) {
    super(context);
    setMessage(context.getString(R.string.loading_text));
    setCancelable(false);
  }
}

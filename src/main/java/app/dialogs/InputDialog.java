/*
 * Single-line text input dialog with a title, a confirm button and a cancel button that reports
 * back through InputListener, tagging each result with the requestId given at construction.
 * onCreate builds the views, then widens the window to 90% of the display width and keeps the
 * keyboard hidden at first. Because it is not cancelable, the two buttons are the only ways to
 * close it, so the listener hears about every close except a confirm with empty text.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.orangelight.mediaflow.R;

public class InputDialog extends Dialog {

  public interface InputListener {

    void onConfirm(String input, int requestId);

    void onCancel(int requestId);
  }

  public InputListener listener;
  public int requestId;
  public EditText input;
  public String title;

  /**
   * requestId keeps its default of 0 with this constructor.
   */
  public InputDialog(@NonNull Context context, String title, InputListener listener) {
    super(context);
    this.title = title;
    this.listener = listener;
  }

  public InputDialog(@NonNull Context context, String title, InputListener listener,
      int requestId) {
    super(context);
    this.title = title;
    this.listener = listener;
    this.requestId = requestId;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_single_input);

    TextView title = findViewById(androidx.media.R.id.title);
    title.setText(this.title);

    // input is only assigned here, so it stays null until onCreate has run.
    input = findViewById(R.id.editText);

    Button buttonPositive = findViewById(R.id.positiveButton);
    buttonPositive.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String text = input.getText().toString();
        // Empty text never reaches the listener: the dialog just closes, with neither onConfirm
        // nor onCancel called. The field is cleared first, so a reused instance does not show the
        // old text, since onCreate runs only once per dialog.
        if (!text.isEmpty()) {
          input.setText("");
          listener.onConfirm(text, requestId);
        }
        InputDialog.this.dismiss();
      }
    });

    Button buttonNegative = findViewById(R.id.negativeButton);
    buttonNegative.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cancel always notifies the listener, even when text was typed, and leaves that text in
        // the field.
        listener.onCancel(requestId);
        InputDialog.this.dismiss();
      }
    });

    //设置dialog消息展示
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    getWindow().getAttributes().gravity = Gravity.CENTER;//居中显示

    // Overrides the MATCH_PARENT width set above with 90% of the default display width, truncated
    // by the cast: a 1081 px display gives 972.9, so 972.
    int width = (int) (((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 0.9f);
    {
      WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
      layoutParams.width = width;
      layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      getWindow().setAttributes(layoutParams);
    }
    // Keeps the soft keyboard hidden when the dialog first appears.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    // The back key and touches outside the window do not close it.
    setCancelable(false);
  }
}

/*
 * Wires the shared top bar of any screen that extends it, finding its views by id in the layout
 * the screen inflates.
 */
package app.base;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.orangelight.mediaflow.R;

/**
 * Common screen base: the top bar's back view finishes the screen, and setTitleText fills its
 * title.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        // The layout must be inflated before the back view can be found; only this int overload
        // wires it, and layouts without one are left alone.
        super.setContentView(layoutResID);
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }

    public void setTitleText(String text) {
        // Does nothing when called before setContentView or when the layout has no title view.
        TextView title = findViewById(R.id.title);
        if (title != null) {
            title.setText(text);
        }
    }
}

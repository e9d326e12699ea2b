/*
 * Runs the search from the soft keyboard and tells the editor whether the action was consumed.
 */
package app.base;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.quavero.player.ui.SearchActivity;

/**
 * The keyboard's search action searches the trimmed input when it is not empty.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final SearchActivity activity;

    public SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            // Other actions return false, so the editor's default handling still runs.
            return false;
        }
        // For example "  cat " becomes "cat"; input of only spaces becomes empty and searches
        // nothing.
        String keyword = v.getText().toString().trim();
        if (!keyword.isEmpty()) {
            activity.openSearchResults(keyword);
        }
        // The search action is consumed even when nothing was searched.
        return true;
    }
}

/*
 * Maps a ViewPager2 page index to the matching bottom-tab id and checks that tab in the main
 * screen's radio group, so the tabs follow swipes.
 */
package callback;

import androidx.viewpager2.widget.ViewPager2;

import com.orangelight.mediaflow.R;
import com.quavero.player.ui.MainActivity;

/**
 * A swiped page checks its tab in the bottom radio group.
 */
public class PageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public interface PageChangeListener {
    }

    /**
     * The array is indexed by page position, so the pager may hold at most these three pages, in
     * this order; a fourth page would throw out of bounds.
     */
    public static final int[] TABS = {R.id.radio_home, R.id.radio_search, R.id.radio_my};

    public final MainActivity activity;

    public PageChangeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.tabGroup.check(TABS[position]);
    }
}

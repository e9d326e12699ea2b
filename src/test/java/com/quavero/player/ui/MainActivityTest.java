/*
 * Checks that the main screen builds its three pages in order (home, search, my) and keeps the
 * bottom radio tabs and the pager in step both ways: a tab click moves the pager, and a pager move
 * checks the matching tab.
 */
package com.quavero.player.ui;

import android.os.Looper;
import android.widget.RadioButton;

import app.core.AppPrefs;
import app.fragment.HomeFragment;
import app.fragment.MyFragment;
import app.fragment.SearchFragment;

import com.orangelight.mediaflow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsAndSwipesSwitchPages() {
        // Clears the shared prefs singleton so a value cached by an earlier test cannot leak into
        // this one.
        AppPrefs.instance = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.fragments.get(0) instanceof HomeFragment);
        assertTrue(activity.fragments.get(1) instanceof SearchFragment);
        assertTrue(activity.fragments.get(2) instanceof MyFragment);
        assertEquals(0, activity.viewPager.getCurrentItem());

        ((RadioButton) activity.findViewById(R.id.radio_my)).performClick();
        assertEquals(2, activity.viewPager.getCurrentItem());

        // Moves the pager without animation; the idle on the next line runs the posted page-change
        // callback that checks the matching tab.
        activity.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.radio_search, activity.tabGroup.getCheckedRadioButtonId());
    }
}

/*
 * Drives the online feed screen against a local backend. The test waits for the feed to load, then
 * checks that page 0 plays the first clip on loop in its own player view. It then fake-swipes to
 * page 1 and checks that the old player was released and a new one plays the second clip.
 * Background loading is awaited by alternating real sleeps with main-looper time, so results
 * posted back from other threads get run.
 */
package com.quavero.player.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.adapter.OnlineVideoAdapter;
import backend.Backend;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineVideoActivityTest {
    /**
     * Each test instance starts its own backend, and tearDown stops it after every test.
     */
    private final Backend backend = Backend.start(0);

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String url(Player p) {
        return p.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void feedPlaysPageInViewAndSwitchesOnSwipe() throws Exception {
        // Set before the activity is built so its requests go to this backend's port.
        System.setProperty("api.base", "http://127.0.0.1:" + backend.port());
        OnlineVideoActivity a = Robolectric.buildActivity(OnlineVideoActivity.class).setup().get();
        // Up to 200 rounds of 20 ms, about 4 s: the sleep lets the loading thread work, and
        // idleFor runs what it posted to the main looper.
        for (int i = 0; i < 200 && a.adapter.player == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(3, a.videoItems.size());
        Player first = a.adapter.player;
        assertTrue(url(first).endsWith("/media/online1.mp4"));
        assertEquals(Player.REPEAT_MODE_ONE, first.getRepeatMode());
        for (int i = 0; i < 200 && first.getPlaybackState() != Player.STATE_READY; i++) { // the clip loads
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(Player.STATE_READY, first.getPlaybackState());
        // ViewPager2's first child is its internal RecyclerView, which is how the page's view
        // holder is reached.
        OnlineVideoAdapter.OnlineVideoViewHolder page = (OnlineVideoAdapter.OnlineVideoViewHolder)
                ((androidx.recyclerview.widget.RecyclerView) a.viewPager.getChildAt(0)).findViewHolderForAdapterPosition(0);
        assertSame(first, page.playerView.getPlayer());
        // An array so the anonymous listener can set the flag from inside its callback.
        boolean[] released = {false};
        ((SimpleExoPlayer) first).addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onPlayerReleased(EventTime eventTime) {
                released[0] = true;
            }
        });

        a.viewPager.beginFakeDrag();
        // A negative drag of 70% of the height pulls the content up past halfway, so the pager
        // settles on the next page; the 2 s idle lets that settle finish.
        a.viewPager.fakeDragBy(-a.viewPager.getHeight() * 0.7f);
        a.viewPager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, a.viewPager.getCurrentItem());
        assertNotSame(first, a.adapter.player);
        assertTrue(released[0]);
        assertTrue(url(a.adapter.player).endsWith("/media/online2.mp4"));
    }
}

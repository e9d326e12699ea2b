/*
 * Tests the playback screen, which is opened with a table name and a row id as extras. One test
 * plays a stored video and checks that the play is recorded once. It also checks that the player
 * follows pause and resume through playWhenReady, that destroy releases it, and that replaying
 * from the record table adds no row. The other test checks that an unknown id shows a toast and
 * finishes the screen.
 */
package com.quavero.player.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import app.core.AppDatabaseHelper;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    private final AppDatabaseHelper db = new AppDatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Builds the intent from the two extras and runs the full create, start and resume setup.
     */
    private ActivityController<PlayActivity> play(String table, int id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("table", table).putExtra("id", id);
        return Robolectric.buildActivity(PlayActivity.class, i).setup();
    }

    private int records() {
        // Counts rows for this one title and path, so a duplicate made by replaying would show as
        // a count above 1; try-with-resources closes the cursor.
        try (Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM PlaybackRecords WHERE title = 'sea' AND path = '/sdcard/sea.mp4'", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void playsRecordsAndReleases() {
        db.insertVideo("sea", "/sdcard/sea.mp4", 65000, 1);
        // Opens the Videos row with id 1, which the test expects to be the one just inserted.
        ActivityController<PlayActivity> c = play("Videos", 1);
        PlayActivity a = c.get();
        assertEquals(1, records());
        SimpleExoPlayer player = (SimpleExoPlayer) a.player;
        assertSame(player, a.playerView.getPlayer());
        assertEquals("/sdcard/sea.mp4", player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(player.getPlayWhenReady());
        c.pause();
        assertFalse(player.getPlayWhenReady());
        c.resume();
        assertTrue(player.getPlayWhenReady());

        boolean[] released = {false};
        player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onPlayerReleased(EventTime eventTime) {
                released[0] = true;
            }
        });
        // The listener is added before teardown so the release during destroy is seen; idle
        // flushes posted work before the flag is read.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(released[0]);

        // Playing the record again refreshes it instead of adding a second one.
        PlayActivity again = play("PlaybackRecords", 1).get();
        assertEquals(1, records());
        assertEquals("sea", again.media.title);
    }

    @Test
    public void unknownVideoClosesTheScreen() {
        // Only create runs, so the screen must decide to finish before start or resume.
        ActivityController<PlayActivity> c = Robolectric.buildActivity(PlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("table", "Videos").putExtra("id", 42)).create();
        assertTrue(c.get().isFinishing());
        assertEquals("视频不存在！", ShadowToast.getTextOfLatestToast());
        c.destroy();
    }
}

/*
 * Tests the local video features against the app database through AppDatabaseHelper. It covers the
 * home list of recent playback records, and playlist creation, rename, open and delete. It also
 * covers a playlist's video list with manage mode and a per-row menu, and adding videos from
 * storage through a permission dialog and a MediaStore picker. Tests seed rows directly, drive
 * each screen through its own buttons, dialogs and rows, and then check both screen state and
 * table contents.
 */
package com.quavero.player.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.orangelight.mediaflow.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import app.core.AppDatabaseHelper;
import app.fragment.HomeFragment;

/** Home, playlists, videos and the storage picker, each driven through its own views. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideosTest {
    /**
     * Robolectric gives each test a fresh application, and this helper reads and writes the same
     * tables the screens use.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDatabaseHelper db = new AppDatabaseHelper(app);

    /** Builds and binds the row at a position, as the RecyclerView would. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // Calling the adapter directly yields a bound row without waiting for layout; each call
        // creates a new holder, so clicks must go through the returned view.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        RecyclerView.ViewHolder h = a.onCreateViewHolder(list, a.getItemViewType(position));
        a.onBindViewHolder(h, position);
        return h.itemView;
    }

    /**
     * Returns the first column of the first row, so the query must yield a row; try-with-resources
     * closes the cursor.
     */
    private int scalar(String sql, String... args) {
        try (Cursor c = db.getReadableDatabase().rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private int playlist(String name) {
        db.insertPlaylist(name);
        // The largest id is taken as the new playlist's, which holds while ids only grow and no
        // other insert comes between.
        return scalar("SELECT MAX(id) FROM Playlist");
    }

    /**
     * Fills the dialog's text field and presses its positive button, as a user would.
     */
    private static void type(android.app.Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        dialog.findViewById(R.id.positiveButton).performClick();
    }

    private VideosActivity videos(int playlistId) {
        // The table extra picks the source; Videos together with a playlistId lists that playlist.
        Intent i = new Intent(app, VideosActivity.class).putExtra("table", "Videos").putExtra("playlistId", playlistId);
        return Robolectric.buildActivity(VideosActivity.class, i).setup().get();
    }

    @Test
    public void homeShowsLatestRecordsAndOpensThem() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // An empty database still gives four home rows.
        assertEquals(4, home.adapter.getItemCount());
        assertEquals(3, home.adapter.getItemViewType(3)); // the empty row

        ContentValues v = new ContentValues();
        v.put("title", "海边");
        v.put("path", "/sdcard/sea.mp4");
        // 65,000 ms is 65 s, which formats as 01:05.
        v.put("duration", 65000);
        v.put("lastPlayedAt", 1);
        int id = (int) db.getWritableDatabase().insert("PlaybackRecords", null, v);
        // reload rereads the records and notifyDataSetChanged rebinds, so row 3 now holds the
        // record instead of the empty row.
        home.reload();
        home.adapter.notifyDataSetChanged();
        View record = row(list, 3);
        assertEquals("海边", ((TextView) record.findViewById(androidx.media.R.id.title)).getText().toString());
        assertEquals("01:05", ((TextView) record.findViewById(R.id.duration)).getText().toString());

        record.performClick();
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // A record opens the player with its table and row id, so the player reads from
        // PlaybackRecords.
        assertEquals("PlaybackRecords", play.getStringExtra("table"));
        assertEquals(id, play.getIntExtra("id", 0));

        // Row 2 carries the record list's more button, and row 1 the playlist entry.
        row(list, 2).findViewById(R.id.more).performClick();
        Intent more = shadowOf(host).getNextStartedActivity();
        assertEquals(VideosActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("PlaybackRecords", more.getStringExtra("table"));

        row(list, 1).findViewById(R.id.paylist).performClick();
        assertEquals(PlaylistActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helperWritesLeaveItsOpenCursorsUsable() {
        db.insertPlaylist("A");
        // The cursor is opened after one insert and before the remaining writes.
        Cursor playlists = db.queryPlaylists();
        db.insertPlaylist("B");
        db.insertVideo("v", "/sdcard/v.mp4", 1000, 1);
        db.deleteVideos(1);
        db.deletePlaybackRecords(1);
        // An Android SQLite cursor fills its window on first use, so the count also sees B; the
        // helper's writes must not close the database this cursor reads.
        assertEquals(2, playlists.getCount());
        playlists.close();
    }

    @Test
    public void playlistsCreateRenameOpenDelete() {
        PlaylistActivity a = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        // Playlists show in a two-column grid.
        assertEquals(2, ((GridLayoutManager) a.playlistView.getLayoutManager()).getSpanCount());

        a.findViewById(R.id.add_folder).performClick();
        type(a.createDialog, "");
        assertEquals(0, a.playlists.size()); // an empty name is ignored
        a.findViewById(R.id.add_folder).performClick();
        type(a.createDialog, "电影");
        assertEquals("电影", a.playlists.get(0).name);
        int id = a.playlists.get(0).id;

        row(a.playlistView, 0).findViewById(R.id.menu).performClick();
        // Rename lives in the options popup that the row's menu button opens.
        a.optionsDialog.popup.getContentView().findViewById(R.id.rename).performClick();
        assertTrue(a.renameDialog.isShowing());
        type(a.renameDialog, "纪录片");
        assertEquals("纪录片", a.playlists.get(0).name);

        row(a.playlistView, 0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(VideosActivity.class.getName(), open.getComponent().getClassName());
        // Opening a playlist passes its id to the video list.
        assertEquals(id, open.getIntExtra("playlistId", 0));

        // This video checks that deleting the playlist also removes the videos under it.
        db.insertVideo("v", "/sdcard/v.mp4", 1000, id);
        row(a.playlistView, 0).findViewById(R.id.menu).performClick();
        a.optionsDialog.popup.getContentView().findViewById(R.id.delete).performClick();
        assertEquals(0, a.playlists.size());
        assertEquals(0, scalar("SELECT COUNT(*) FROM Videos"));
    }

    @Test
    public void videosManageModeSelectionAndDelete() {
        int p = playlist("A");
        for (String t : new String[]{"a", "b", "c"}) db.insertVideo(t, "/sdcard/" + t + ".mp4", 1000, p);
        assertEquals(0, videos(p + 1).videos.size()); // a playlist that is gone opens empty
        VideosActivity v = videos(p);
        assertEquals(3, v.adapter.getItemCount());

        // Outside manage mode, tapping a row plays it.
        row(v.recyclerView, 0).performClick();
        Intent play = shadowOf(v).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Videos", play.getStringExtra("table"));
        assertEquals(v.videos.get(0).id, play.getIntExtra("id", 0));

        v.findViewById(R.id.manager).performClick();
        // In manage mode, delete with nothing picked only shows a warning.
        v.findViewById(R.id.delete).performClick();
        assertEquals("请选中您要删除的视频！", ShadowToast.getTextOfLatestToast());
        row(v.recyclerView, 0).performClick();
        // selectAllState is 2 after picking some, 1 when all are picked and 0 when none are; the
        // label shows picked over total.
        assertEquals(2, v.selectAllState);
        assertEquals("全选(1/3)", v.selectAllText.getText().toString());
        // The select-all row moves from partial to all, and then from all to none.
        v.findViewById(R.id.select_all_layout).performClick();
        assertEquals(1, v.selectAllState);
        assertEquals("全选(3/3)", v.selectAllText.getText().toString());
        v.findViewById(R.id.select_all_layout).performClick();
        assertEquals(0, v.selectAllState);

        row(v.recyclerView, 1).performClick();
        // Deleting removes the picked row from both the list and the table.
        v.findViewById(R.id.delete).performClick();
        assertEquals(2, v.videos.size());
        assertEquals(2, scalar("SELECT COUNT(*) FROM Videos"));
    }

    @Test
    public void videoMoreMenuRenamesAddsToPlaylistAndDeletes() {
        int p = playlist("A");
        int b = playlist("B");
        db.insertVideo("a", "/sdcard/a.mp4", 1000, p);
        VideosActivity v = videos(p);

        row(v.recyclerView, 0).findViewById(R.id.menu).performClick();
        v.moreMenu.popup.getContentView().findViewById(R.id.rename).performClick();
        type(v.renameDialog, "新名字");
        assertEquals("新名字", v.videos.get(0).title);

        ContentValues record = new ContentValues(); // a playback record with the same id as the video
        record.put("title", "记录");
        record.put("lastPlayedAt", 1);
        // insert returns the new row id, which here equals the video's.
        assertEquals(v.videos.get(0).id, db.getWritableDatabase().insert("PlaybackRecords", null, record));
        VideosActivity records = Robolectric.buildActivity(VideosActivity.class,
                new Intent(app, VideosActivity.class).putExtra("table", "PlaybackRecords")).setup().get();
        row(records.recyclerView, 0).findViewById(R.id.menu).performClick();
        records.moreMenu.popup.getContentView().findViewById(R.id.rename).performClick();
        type(records.renameDialog, "记录二");
        assertEquals("记录二", records.videos.get(0).title);
        // The video kept its own title after the record was renamed, so a rename on the records
        // screen touches only PlaybackRecords.
        assertEquals(1, scalar("SELECT COUNT(*) FROM Videos WHERE title = ?", "新名字"));

        row(v.recyclerView, 0).findViewById(R.id.menu).performClick();
        v.moreMenu.popup.getContentView().findViewById(R.id.add_playlist).performClick();
        assertTrue(v.playlistSelectionPopup.popup.isShowing());
        // The popup's order is not fixed, so the row whose id is B is the one picked.
        row(v.playlistSelectionPopup.recycler, v.playlistSelectionPopup.items.get(0).id == b ? 0 : 1).performClick();
        // Adding the video to a playlist leaves a Videos row under B.
        assertEquals(1, scalar("SELECT COUNT(*) FROM Videos WHERE playlistId = ?", String.valueOf(b)));

        row(v.recyclerView, 0).findViewById(R.id.menu).performClick();
        v.moreMenu.popup.getContentView().findViewById(R.id.delete).performClick();
        assertEquals(0, v.videos.size());
    }

    @Test
    public void addFromStorageAsksPermissionThenInsertsPicked() throws Exception {
        int p = playlist("A");
        VideosActivity v = videos(p);
        v.findViewById(R.id.add_video).performClick();
        assertTrue(v.permissionDialog.isShowing());
        v.permissionDialog.findViewById(R.id.positiveButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(v).getLastRequestedPermission();
        // Request code 1 is the one fed back to onRequestPermissionsResult below.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        // The grant is recorded before the result is delivered, so any permission check made while
        // handling it passes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        v.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The picker is started for a result and carries the target playlist id.
        Intent pick = shadowOf(v).getNextStartedActivityForResult().intent;
        assertEquals(p, pick.getIntExtra("playlistId", 0));

        // The provider returns two videos from one bucket, so the picker sees two videos in a
        // single folder.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] c, String s, String[] a, String o) {
                MatrixCursor m = new MatrixCursor(new String[]{"_id", "title", "_data", "_size", "duration", "date_added", "bucket_id", "bucket_display_name"});
                m.addRow(new Object[]{7L, "x", "/sdcard/DCIM/x.mp4", 10L, 3000, 2L, "1", "DCIM"});
                m.addRow(new Object[]{8L, "y", "/sdcard/DCIM/y.mp4", 10L, 4000, 1L, "1", "DCIM"});
                return m;
            }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        VideoSelectionActivity s = Robolectric.buildActivity(VideoSelectionActivity.class, pick).setup().get();
        assertEquals(2, s.videos.size());
        s.refreshLayout.setRefreshing(true); // the pull gesture
        // setRefreshing does not call the refresh listener, and SwipeRefreshLayout exposes no
        // getter for it, so reflection reads the private field to fire a refresh as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(s.refreshLayout)).onRefresh();
        // A refresh reloads rather than appends, and it ends by turning the spinner off.
        assertEquals(2, s.videos.size());
        assertEquals(1, s.folders.size());
        assertFalse(s.refreshLayout.isRefreshing());
        row(s.recyclerView, 0).performClick();
        row(s.recyclerView, 0).performClick(); // toggled off again
        // After the double tap on row 0, only this row stays picked.
        row(s.recyclerView, 1).performClick();
        s.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());

        // The result is delivered with no data, yet the list gains the picked video y with its
        // 4000 ms duration.
        shadowOf(v).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(1, v.videos.size());
        assertEquals("y", v.videos.get(0).title);
        assertEquals(4000, v.videos.get(0).duration);
    }
}

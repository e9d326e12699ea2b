/*
 * Shows the saved playlists in a two-column grid and lets the user create one, rename one, or open
 * one to see its videos. Rows come from AppDatabaseHelper into the playlists list, which the
 * adapter displays by reference, so every change goes through reloadPlaylists: clear, re-query,
 * notify, stop the refresh spinner. Both input dialogs report back to onConfirm, and the mode
 * number each was built with decides whether the text becomes a new playlist or a new name for
 * selectedPlaylist.
 */
package com.quavero.player.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseActivity;

import com.orangelight.mediaflow.R;

import app.dialogs.PlaylistMenu;
import app.dialogs.InputDialog;

import app.core.AppDatabaseHelper;
import app.core.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import app.adapter.PlaylistAdapter;

import app.model.Playlist;

public class PlaylistActivity extends BaseActivity implements View.OnClickListener, PlaylistMenu.PlaylistMenuCallback, InputDialog.InputListener, PlaylistAdapter.PlaylistSelectionListener, PlaylistAdapter.PlaylistMenuListener {
    public final static int DEFAULT_MODE = 0;
    /**
     * Mode tags handed to the two InputDialogs and returned in onConfirm and onCancel; they must
     * stay distinct so each confirmation reaches the right branch.
     */
    private final static int CREATE_MODE = 1, RENAME_MODE = 2;
    public View container;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView playlistView;

    /**
     * The adapter holds this same instance, so it is cleared and refilled in place and never
     * replaced.
     */
    public List<Playlist> playlists = new ArrayList<>();
    public PlaylistAdapter playlistAdapter;
    public AppDatabaseHelper dbHelper;
    public PlaylistMenu optionsDialog;
    public InputDialog renameDialog, createDialog;
    /**
     * Target of a rename; onConfirm in RENAME_MODE reads its id, so it must be set before the
     * rename dialog is confirmed.
     */
    public Playlist selectedPlaylist;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        container = findViewById(R.id.container);
        //Tool
        TextView title = findViewById(R.id.title);
        if (title != null) {
            title.setText("播放列表");
        }

        dbHelper = new AppDatabaseHelper(this);
        optionsDialog = new PlaylistMenu(this, this);
        renameDialog = new InputDialog(this, "重命名", this, RENAME_MODE);
        createDialog = new InputDialog(this, "创建播放列表", this, CREATE_MODE);

        playlistView = findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(PlaylistActivity.this, 2);
        playlistView.setLayoutManager(layoutManager);

        playlistView.addItemDecoration(new GridSpacingDecoration(
                getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin),
                getResources().getDimensionPixelSize(R.dimen.item_playlist_margin))
        );
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh re-reads the whole table rather than fetching only new rows.
        refreshLayout.setOnRefreshListener(() -> reloadPlaylists() );

        //Content
        loadPlaylists();
        // The list is filled before the adapter is built, so the first layout already shows every
        // playlist without a notify call.
        playlistAdapter = new PlaylistAdapter(PlaylistActivity.this, playlists, this, this);
        playlistView.setAdapter(playlistAdapter);
        //Button
        findViewById(R.id.add_folder).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_folder) {
            createDialog.show();
        }
    }


    /**
     * Appends one Playlist per row of queryPlaylists, reading the "id" and "name" columns. It does
     * not clear first, so calling it on its own twice lists every playlist twice. A null cursor
     * leaves the list unchanged, and the finally block closes the cursor even if a column lookup
     * throws.
     */
    public final void loadPlaylists() {
        Cursor cursor = dbHelper.queryPlaylists();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the query lacks the
                    // column, instead of reading at index -1.
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));

                    Playlist playlist = new Playlist(id, name);
                    playlists.add(playlist);
                }
            } finally {
                cursor.close();
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void reloadPlaylists() {
        playlists.clear();
        loadPlaylists();
        // A full-set notify is used because rows may have been added, renamed or removed.
        playlistAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Opens VideosActivity for the chosen playlist, passing its id under "playlistId" and the
     * table name under "table".
     */
    @Override
    public void onMenuClick(Playlist playlist) {
        Intent videoIntent = new Intent(PlaylistActivity.this, VideosActivity.class);
        videoIntent.putExtra("table", "Videos");
        videoIntent.putExtra("playlistId", playlist.id);
        startActivity(videoIntent);
    }

    //InputDialog
    @Override
    public void onConfirm(String text, int mode) {
        // Both branches end in the same reload, so the grid shows the insert or the new name.
        String toastText = "";
        if (mode == CREATE_MODE) {
            dbHelper.insertPlaylist(text);
            toastText = "播放列表创建成功！";
            Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
        } else if (mode == RENAME_MODE) {
            int playlistId = selectedPlaylist.id;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String[] whereArgs = {String.valueOf(playlistId)};
            ContentValues values = new ContentValues();
            values.put("name", text);
            // Updates the Playlist row whose id matches, binding the id as a "?" argument; if no
            // row matches, nothing changes but the toast still shows.
            db.update("Playlist", values, "id = ?", whereArgs);
            db.close();
            toastText = selectedPlaylist.id + "已重新命名：" + text;
            Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
        }

        // The spinner is turned on so the refresh is visible; reloadPlaylists turns it off again
        // at its end.
        refreshLayout.setRefreshing(true);
        reloadPlaylists();
    }

    /**
     * Cancelling either dialog needs no change to the data, so nothing happens.
     */
    @Override
    public void onCancel(int mode) {

    }
}

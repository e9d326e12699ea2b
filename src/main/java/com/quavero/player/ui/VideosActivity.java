/*
 * Lists videos from one of two SQLite tables, chosen by the launching intent's "table" extra, and
 * lets the user add, rename and delete entries. onCreate reads the extras, sets the title, wires
 * the views and fills the videos list through loadVideos before handing that list to the adapter.
 * refreshList later clears and refills the same list. The manager button enters a selection mode
 * whose footer offers select-all and delete, and the adapter reports selection counts back through
 * onSelectionChanged, which keeps selectAllState in step. Adding needs storage read permission and
 * opens a picker; its return triggers a refresh.
 */
package com.quavero.player.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseActivity;

import com.orangelight.mediaflow.R;

import app.dialogs.InputDialog;
import app.dialogs.PermissionDialog;
import app.dialogs.PlaylistSelectionPopup;
import app.dialogs.VideoMenu;

import app.core.AppDatabaseHelper;
import app.core.ItemOffsetDecoration;

import java.util.ArrayList;
import java.util.List;

import app.adapter.VideoAdapter;

import app.model.Playlist;
import app.model.Video;

/**
 * The activity passes itself as the callback to each dialog and to the adapter, so their events
 * arrive in the methods here.
 */
public class VideosActivity extends BaseActivity implements View.OnClickListener, VideoAdapter.SelectionCountListener, VideoMenu.VideoMenuCallback, InputDialog.InputListener, PlaylistSelectionPopup.PlaylistSelectionCallback, VideoAdapter.PlaybackListener, PermissionDialog.PermissionCallback {

    /**
     * Every entry must be granted before the add button opens the picker; any single denial shows
     * permissionDialog instead.
     */
    public final String[] requiredPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
    public ImageView selectAllCheckbox;
    public TextView selectAllText;
    public View cancelButton, managerButton, footer, addButton;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public VideoAdapter adapter;
    /**
     * Only "Videos" and "PlaybackRecords" are acted on; any other value leaves the list empty, the
     * title untouched and the add button hidden.
     */
    public String tableName;
    /**
     * Defaults to 0 when the extra is absent; a value above 0 makes onCreate look up the playlist
     * name for the title, and the value also filters the Videos query and is passed on to the
     * picker.
     */
    public int playlistId;

    public AppDatabaseHelper dbHelper;
    public VideoMenu moreMenu;
    public PlaylistSelectionPopup playlistSelectionPopup;
    public InputDialog renameDialog;
    public PermissionDialog permissionDialog;
    /**
     * onConfirm reads its id, so it must be non-null whenever the rename dialog confirms.
     */
    public Video currentVideo;
    public View container;
    /**
     * refreshList clears and refills this instance rather than assigning a new list, then notifies
     * the adapter that was built with this instance.
     */
    public List<Video> videos = new ArrayList<>();
    /**
     * 0 means nothing selected, 1 means all selected and 2 means some selected, as set by
     * onSelectionChanged.
     */
    public int selectAllState = 0;

    @SuppressLint("ShowToast")
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.add_video) {
            boolean granted = true;
            for (String permission : requiredPermissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (!granted) {
                permissionDialog.show();
                return;
            }
            Intent intent = new Intent(this, VideoSelectionActivity.class);
            intent.putExtra("playlistId", playlistId);
            // Request code 1 makes onActivityResult refresh the list on return, whatever the
            // result code.
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.manager) {
            addButton.setVisibility(View.GONE);
            managerButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            adapter.selectionMode = true;
            // Starting manage mode with an empty selection stops an earlier selection from
            // carrying over, and the full rebind redraws every row in selection mode.
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
            footer.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.cancel) {
            cancelButton.setVisibility(View.GONE);
            managerButton.setVisibility(View.VISIBLE);
            // The add button comes back only for the Videos table, matching how onCreate hid it.
            if("Videos".equals(tableName)) {
                addButton.setVisibility(View.VISIBLE);
            }
            adapter.selectionMode = false;
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
            footer.setVisibility(View.GONE);
        } else if (v.getId() == R.id.select_all_layout) {
            // States 0 and 2 both select everything; only state 1 clears. For example, with 2 of 5
            // rows selected (state 2), a tap selects all 5.
            if (selectAllState != 1) {
                selectAllState = 1;
                adapter.setAllSelected(true);
            } else {
                selectAllState = 0;
                adapter.setAllSelected(false);
            }
        } else if (v.getId() == R.id.delete) {
            // State 0 is set by onSelectionChanged whenever the selected count is 0, so this
            // catches a delete with nothing chosen.
            if(selectAllState == 0) {
                Toast.makeText(this, "请选中您要删除的视频！", Toast.LENGTH_SHORT).show();
                return;
            }
            int count = 0;
            // The adapter holds list positions, which are mapped to database ids through videos,
            // so each position must be within the current list.
            List<Integer> selectedItems = adapter.selected;
            List<Integer> list = new ArrayList<>();
            for (Integer selected : selectedItems) {
                list.add(videos.get(selected).id);
            }
            if ("Videos".equals(tableName)) {
                count = dbHelper.deleteVideos(list.toArray(new Integer[0]));
            } else if ("PlaybackRecords".equals(tableName)) {
                count = dbHelper.deletePlaybackRecords(list.toArray(new Integer[0]));
            }
            // count stays 0 for any table other than the two handled above.
            Toast.makeText(this, "已删除选中的" + count + "条视频。", Toast.LENGTH_SHORT).show();
            adapter.clearSelection();
            swipeRefresh.setRefreshing(true);
            // refreshList reloads the rows, reports the new counts to the selection listener and
            // stops the spinner turned on just before.
            refreshList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        container = findViewById(R.id.container);
        // Each dialog gets this activity as its callback, so its results arrive in onConfirm,
        // onCancel and the other listener methods.
        moreMenu = new VideoMenu(this, this);
        playlistSelectionPopup = new PlaylistSelectionPopup(this, this);
        renameDialog = new InputDialog(this, "重命名", this);
        permissionDialog = new PermissionDialog(this, this);
        dbHelper = new AppDatabaseHelper(this);
        Intent intent = getIntent();
        tableName = intent.getStringExtra("table");
        playlistId = intent.getIntExtra("playlistId", 0);
        if ("Videos".equals(tableName)) {
            Playlist playlist = null;
            if (playlistId > 0) {
                // Only the first matching row is read, and the cursor is closed by the try block;
                // if no row matches, the title is left as it was.
                try (Cursor cursor = dbHelper.getReadableDatabase().query("Playlist", new String[]{"id", "name"}, "id = ?", new String[]{String.valueOf(playlistId)}, null, null, null)) {
                    if (cursor != null && cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        playlist = new Playlist(id, name);
                    }
                }
                if (playlist != null) {
                    setTitleText(playlist.name);
                }
            } else {
                TextView title = findViewById(R.id.title);
                if (title != null) {
                    title.setText("视频资源");
                }
            }
        } else if ("PlaybackRecords".equals(tableName)) {
            TextView title = findViewById(R.id.title);
            if (title != null) {
                title.setText("播放记录");
            }
        }
        selectAllCheckbox = findViewById(R.id.select_all_checkbox);
        selectAllText = findViewById(R.id.select_all_text);
        findViewById(R.id.select_all_layout).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        footer = findViewById(R.id.footer);
        addButton = findViewById(R.id.add_video);
        addButton.setOnClickListener(this);
        if(!"Videos".equals(tableName)) {
            addButton.setVisibility(View.GONE);
        }
        managerButton = findViewById(R.id.manager);
        managerButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration itemDecoration = new ItemOffsetDecoration(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), getResources().getDimensionPixelSize(R.dimen.home_items_bottom_margin));
        recyclerView.addItemDecoration(itemDecoration);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        // The listener runs refreshList, which uses adapter, so this works because adapter is
        // assigned below before onCreate returns.
        swipeRefresh.setOnRefreshListener(() -> refreshList());

        // Loading first means the adapter is created over an already filled list.
        loadVideos();
        adapter = new VideoAdapter(this, this.videos, false, this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Only the first result is checked, which covers requiredPermissions because it has
            // one entry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, VideoSelectionActivity.class);
                intent.putExtra("playlistId", playlistId);
                startActivityForResult(intent, 1);
            } else {
                Toast.makeText(this, "取消权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onConfirm(String title, int id) {
        // Renames currentVideo, changing only its title column in the table the list shows.
        int videoId = currentVideo.id;
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", title);
        // The id comes from currentVideo rather than from the id argument, and only the title
        // column changes.
        writableDatabase.update(tableName, values, "id = ?", new String[]{String.valueOf(videoId)});
        writableDatabase.close();
        Toast.makeText(this, currentVideo.id + "已重新命名：" + title, Toast.LENGTH_SHORT).show();
        swipeRefresh.setRefreshing(true);
        refreshList();
    }

    @Override
    public void onCancel(int id) {
    }

    /**
     * Appends to videos without clearing it, so callers that reload must clear first, as
     * refreshList does. Each row must supply id, title, path and duration columns, or
     * getColumnIndexOrThrow throws.
     */
    public final void loadVideos() {
        Cursor cursor = null;
        if ("Videos".equals(tableName)) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Only videos of this playlist, newest createdAt first.
            cursor = db.query("Videos", new String[]{"id", "path", "title", "duration", "createdAt"}, "playlistId = ?", new String[]{String.valueOf(playlistId)}, null, null, "createdAt DESC");
        } else if ("PlaybackRecords".equals(tableName)) {
            cursor = dbHelper.queryPlaybackRecords(null);
        }

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
                    videos.add(new Video(id, title, path, duration));
                }
            } finally {
                // The cursor is closed even if reading a row throws.
                cursor.close();
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void refreshList() {
        videos.clear();
        loadVideos();
        adapter.notifyDataSetChanged();
        // The listener is called directly so the select-all label and selectAllState match the
        // reloaded list; for example, with nothing selected and 2 rows left, the label shows 0/2
        // and the state goes to 0.
        adapter.countListener.onSelectionChanged(adapter.selected.size(), adapter.getItemCount());
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            swipeRefresh.setRefreshing(true);
            refreshList();
        }
    }

    public void onSelectionChanged(int selectedCount, int itemCount) {
        // The label shows the selected and total counts, such as (3/5).
        selectAllText.setText("全选(" + selectedCount + "/" + itemCount + ")");

        // An empty list (0 of 0) lands here, so the state stays 0 instead of reaching the
        // all-selected branch.
        if (selectedCount == 0) {
            selectAllState = 0;
            selectAllCheckbox.setImageResource(R.drawable.unchecked);
        } else if (selectedCount == itemCount) {
            selectAllState = 1;
            selectAllCheckbox.setImageResource(R.drawable.checked);
        } else {
            selectAllState = 2;
            selectAllCheckbox.setImageResource(R.drawable.half_checked);
        }
    }
}

/*
 * Lists every video on external storage in a four-column grid so the user can pick videos for the
 * playlist whose id arrives as the "playlistId" extra. loadVideos runs two MediaStore queries: one
 * gathers the distinct folders that hold videos, the other reads each video's id, title, path,
 * size, duration and date added, both newest first. The videos list is shared by reference with
 * VideoAdapter, so a refresh clears and refills it in place and then notifies the adapter. Reading
 * needs the storage permission; without it the first load is skipped.
 */
package com.quavero.player.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseActivity;

import com.orangelight.mediaflow.R;

import app.core.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.listeners.ActionClickListener;

import app.media.Folder;

import app.adapter.VideoAdapter;

import app.model.Video;

public class VideoSelectionActivity extends BaseActivity implements VideoAdapter.VideoSelectionListener {

    /**
     * Filled by loadVideos with one entry per distinct bucket.
     */
    public List<Folder> folders = new ArrayList<>();
    /**
     * The adapter holds this same instance; replacing it instead of clearing it would cut the
     * adapter off from new data.
     */
    public List<Video> videos = new ArrayList<>();

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public VideoAdapter videoAdapter;
    public int playlistId;
    public AppDatabaseHelper dbHelper;

    public TextView doneButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_selection);

        //Tool
        TextView title = findViewById(R.id.title);
        if (title != null) {
            title.setText("所有视频");
        }
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing.
        playlistId = intent.getIntExtra("playlistId", 0);
        dbHelper = new AppDatabaseHelper(this);
        doneButton = findViewById(R.id.done);
        doneButton.setOnClickListener(new ActionClickListener(this, 4));

        //Content
        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh repeats the full scan; loadVideos clears both lists first, so rows are
        // not duplicated.
        refreshLayout.setOnRefreshListener(() -> {
            loadVideos();
            videoAdapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
        });

        // loadVideos runs here only if the permission is already granted; otherwise the grid
        // starts empty and a later pull-to-refresh loads it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When the user has already declined once, a toast asks them to grant it instead of
            // asking again; request code 1 tags the result of the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(VideoSelectionActivity.this, "没有权限，请先打开读取权限！", Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        } else {
            loadVideos();
        }

        // Created after the optional load, so with the permission granted the first layout already
        // shows the videos.
        videoAdapter = new VideoAdapter(this, videos, 10, this);
        recyclerView.setAdapter(videoAdapter);
    }

    /**
     * Clears and rebuilds both lists on the calling thread. Each cursor is closed by
     * try-with-resources even if a read throws, and a null cursor leaves its list empty.
     */
    public final void loadVideos() {
        folders.clear();
        videos.clear();
        final String[] folderProjection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_TAKEN
        };

        // The selection drops rows with no folder name, and newest-first order means each folder
        // is recorded at its most recently added video, so folders come out in order of latest
        // addition. For example, videos in buckets A, B, A from newest to oldest give folders A
        // then B.
        try (Cursor folderCursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                folderProjection,
                "bucket_display_name IS NOT NULL",
                null,
                MediaStore.Video.Media.DATE_ADDED + " DESC"
        )) {
            if (folderCursor != null) {
                Set<String> bucketIds = new HashSet<>();
                while (folderCursor.moveToNext()) {
                    String bucketId = folderCursor.getString(folderCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    // The HashSet keeps one Folder per BUCKET_ID, created at the first row seen
                    // for that bucket.
                    if (!bucketIds.contains(bucketId)) {
                        bucketIds.add(bucketId);
                        Folder folder = new Folder(
                                folderCursor.getString(folderCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)),
                                bucketId,
                                1
                        );
                        folders.add(folder);
                    }
                }
            }
        }

        // video content
        final String[] videoProjection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.BUCKET_ID, // Folder ID
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME // Folder Name
        };

        final String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";
        // No selection here, so videos without a folder name are still listed even though they
        // have no Folder entry.
        try (Cursor videoCursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                videoProjection,
                null,
                null,
                sortOrder
        )) {
            if (videoCursor != null) {
                while (videoCursor.moveToNext()) {
                    // getColumnIndex returns -1 for a column missing from the projection; every
                    // column read here is in videoProjection.
                    int idColumn = videoCursor.getColumnIndex(MediaStore.Video.Media._ID);
                    int titleColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
                    int pathColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    int sizeColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.SIZE);
                    int durationColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                    int dateAddedColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);

                    long id = videoCursor.getLong(idColumn);
                    String title = videoCursor.getString(titleColumn);
                    String data = videoCursor.getString(pathColumn);
                    long size = videoCursor.getLong(sizeColumn);
                    // MediaStore stores duration in milliseconds, read here as an int.
                    int duration = videoCursor.getInt(durationColumn);
                    long dateAdded = videoCursor.getLong(dateAddedColumn);

                    Video video = new Video(id, title, data, size, duration, dateAdded);
                    videos.add(video);
                }
            }
        }
    }
}

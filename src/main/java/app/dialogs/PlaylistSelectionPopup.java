/*
 * Full-screen popup that lists playlists in a two-column grid so the current video can be added to
 * one of them. reload refills items from AppDatabaseHelper.queryPlaylists and refreshes the
 * adapter, which holds the same list. Tapping a playlist inserts the callback activity's
 * currentVideo into it and closes the popup. As an InputDialog listener, a confirmed name becomes
 * a new playlist and the grid is reloaded.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PlaylistAdapter;
import app.core.AppDatabaseHelper;
import app.core.GridSpacingDecoration;
import app.listeners.ConfirmClickListener;
import app.model.Playlist;
import app.model.Video;

import com.orangelight.mediaflow.R;
import com.quavero.player.ui.VideosActivity;

import java.util.ArrayList;
import java.util.List;

public class PlaylistSelectionPopup implements PlaylistAdapter.PlaylistMenuListener, InputDialog.InputListener {
  public PopupWindow popup;
  public RecyclerView recycler;
  public AppDatabaseHelper dbHelper;

  public interface PlaylistSelectionCallback {

  }

  public PlaylistSelectionCallback callback;

  /**
   * This same list instance goes to PlaylistAdapter, so reload must clear and refill it rather
   * than assign a new list.
   */
  public List<Playlist> items = new ArrayList<>();

  public PlaylistAdapter adapter;

  @SuppressLint("NotifyDataSetChanged")
  public final void reload() {
    // Cleared first, so a null cursor leaves an empty grid instead of stale entries.
    items.clear();

    Cursor cursor = this.dbHelper.queryPlaylists();

    if (cursor != null) {
      try {
        while (cursor.moveToNext()) {
          // Column indexes are looked up on each row; a missing id or name column throws
          // IllegalArgumentException.
          int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
          String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
          items.add(new Playlist(id, name));
        }
      } finally {
        // The cursor is closed even when reading a row throws.
        cursor.close();
      }
    }
     // Runs even when the cursor is null, so the cleared list is shown.
     adapter.notifyDataSetChanged();
  }

  public PlaylistSelectionPopup(Context context, PlaylistSelectionCallback callback) {
    this.callback = callback;
    // This popup's own helper, separate from the activity's dbHelper used in onMenuClick.
    this.dbHelper = new AppDatabaseHelper(context);

    new InputDialog(context, "创建播放列表", this, 1);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    View contentView = inflater.inflate(R.layout.dialog_selection_playlist, null);
    View container = contentView.findViewById(R.id.container);
    container.setOnClickListener(new ConfirmClickListener(this, 7));

    View recyclerContainer = contentView.findViewById(R.id.recycler_container);
    Resources resources = context.getResources();
    // The recycler area gets half the screen height in pixels, e.g. 2400 gives 1200; this applies
    // only when the container's params are margin params.
    int height = resources.getDisplayMetrics().heightPixels;

    ViewGroup.LayoutParams layoutParams = recyclerContainer.getLayoutParams();
    if ((layoutParams instanceof ViewGroup.MarginLayoutParams)) {
      ((ViewGroup.MarginLayoutParams) layoutParams).height = (height / 2);
      recyclerContainer.setLayoutParams(layoutParams);
    }

    recycler = contentView.findViewById(R.id.recycler_view);
    GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
    recycler.setLayoutManager(layoutManager);
    recycler.addItemDecoration(new GridSpacingDecoration(context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), context.getResources().getDimensionPixelSize(R.dimen.item_playlist_margin)));
    // The adapter reports playlist taps to this object through onMenuClick.
    adapter = new PlaylistAdapter(context, items, this, null);
    recycler.setAdapter(adapter);

    // Fills the window in both directions; the last argument makes the popup focusable.
    popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

    popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popup.setOutsideTouchable(true);
    popup.setFocusable(true);
    // DismissListener kind 1 casts its target to PlaylistSelectionPopup, which this object is.
    popup.setOnDismissListener(new DismissListener(this, 1));
    popup.setAnimationStyle(R.style.PopupAnimation);
  }

  @Override
  public void onMenuClick(Playlist playlist) {
    // The callback must be a VideosActivity with currentVideo set; the insert goes through the
    // activity's helper, not this popup's.
    VideosActivity activity = (VideosActivity) callback;
    AppDatabaseHelper dbHelper = activity.dbHelper;
    Video video = activity.currentVideo;
    dbHelper.insertVideo(video.title, video.path, video.duration, playlist.id);
    Toast.makeText(activity, "已添加至播放列表！", Toast.LENGTH_SHORT).show();
    // Closes the popup only if it is still showing, the same guard PlaylistMenu.dismiss uses.
    if (popup != null && popup.isShowing()) {
      popup.dismiss();
    }
  }

  @Override
  public void onConfirm(String playlist, int requestId) {
    this.dbHelper.insertPlaylist(playlist);
    reload();
  }

  @Override
  public void onCancel(int requestId) {

  }
}

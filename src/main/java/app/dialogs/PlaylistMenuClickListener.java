/*
 * Handles taps in PlaylistMenu. Action 0 only closes the menu. Any other action deletes the
 * selected playlist and its videos from the database, shows the number of playlists deleted,
 * starts a reload of the list and closes the menu.
 */
package app.dialogs;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.Toast;

import com.quavero.player.ui.PlaylistActivity;

public final class PlaylistMenuClickListener implements View.OnClickListener {
  public final int action;
  public final PlaylistMenu menu;

  public PlaylistMenuClickListener(PlaylistMenu menu, int action) {
    this.action = action;
    this.menu = menu;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0:
        menu.dismiss();
        break;
      default:
        // The menu's callback must be a PlaylistActivity whose selectedPlaylist is set; otherwise
        // the cast or the id read fails.
        PlaylistActivity playlistActivity = (PlaylistActivity) menu.callback;
        int playlistId = playlistActivity.selectedPlaylist.id;

        SQLiteOpenHelper dbHelper = playlistActivity.dbHelper;

        int deletedRows;
        // Videos with this playlistId are removed first, then the playlist row, and
        // try-with-resources closes the database afterwards. deletedRows counts only Playlist
        // rows.
        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
          String id = String.valueOf(playlistId);
          db.delete("Videos", "playlistId = ?", new String[]{id});
          deletedRows = db.delete("Playlist", "id = ?", new String[]{id});
        }

        Toast.makeText(playlistActivity, "已删除" + deletedRows + "个播放列表。", Toast.LENGTH_SHORT).show();
        // The refresh spinner is shown before reloadPlaylists runs.
        playlistActivity.refreshLayout.setRefreshing(true);
        playlistActivity.reloadPlaylists();
        menu.dismiss();

        break;
    }
  }
}

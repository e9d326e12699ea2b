/*
 * Handles taps in VideoMenu. Action 0 opens the owning VideosActivity's rename dialog. Any other
 * action deletes the current video from the table the activity is showing, shows a count,
 * refreshes the list and closes the menu.
 */
package app.dialogs;

import android.view.View;
import android.widget.Toast;

import com.quavero.player.ui.VideosActivity;

public final class VideosDeleteClickListener implements View.OnClickListener {
  public final int action;
  public final VideoMenu owner;

  public VideosDeleteClickListener(VideoMenu owner, int action) {
    this.action = action;
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    int size;
    switch (action) {
      case 0:
        ((VideosActivity) owner.callback).renameDialog.show();
        owner.dismiss();
        break;
      default:
        {
          VideosActivity videosActivity = (VideosActivity) owner.callback;
          String tableName = videosActivity.tableName;
          // Only the Videos and PlaybackRecords tables are handled. For any other tableName
          // nothing is deleted and no toast appears, but the list still refreshes and the menu
          // still closes.
          if ("Videos".equals(tableName)) {
             size = videosActivity.dbHelper.deleteVideos(videosActivity.currentVideo.id);
              Toast.makeText(videosActivity, "已删除选中的" + size + "条视频。", Toast.LENGTH_SHORT).show();
          } else if ("PlaybackRecords".equals(tableName)) {
             size =  videosActivity.dbHelper.deletePlaybackRecords(videosActivity.currentVideo.id);
             Toast.makeText(videosActivity, "已删除选中的" + size + "条视频。", Toast.LENGTH_SHORT).show();
          }

          // The refresh spinner is shown before refreshList runs.
          videosActivity.swipeRefresh.setRefreshing(true);
          videosActivity.refreshList();
          owner.dismiss();
        }
        break;
    }
  }
}

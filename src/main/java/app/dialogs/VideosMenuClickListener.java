package app.dialogs;

import android.view.Gravity;
import android.view.View;

import com.quavero.player.ui.VideosActivity;

/**
 * Action 0 closes the dialog. Any other action opens the activity's playlist picker and then
 * closes the dialog.
 */
public final class VideosMenuClickListener implements View.OnClickListener {
  public final int action;
  public final VideoMenu owner;

  public VideosMenuClickListener(VideoMenu owner, int action) {
    this.action = action;
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0:
        owner.dismiss();
        break;
      default:
        VideosActivity videosActivity = (VideosActivity) owner.callback;
        PlaylistSelectionPopup playlistSelectionPopup = videosActivity.playlistSelectionPopup;
        // No gravity with zero offsets places the picker at the top left. Its list is reloaded
        // after it is shown.
        playlistSelectionPopup.popup.showAtLocation(videosActivity.container, Gravity.NO_GRAVITY, 0, 0);
        playlistSelectionPopup.reload();
        owner.dismiss();
        break;
    }
  }
}

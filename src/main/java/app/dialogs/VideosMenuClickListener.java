package app.dialogs;

import android.view.View;

import com.quavero.player.ui.VideosActivity;

/**
 * Action 0 closes the dialog. Any other action opens the activity's playlist picker and then
 * closes the dialog.
 */
public final class VideosMenuClickListener implements View.OnClickListener {
  public final int action;
  public final ConfirmDialog2 owner;

  public VideosMenuClickListener(ConfirmDialog2 owner, int action) {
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
        ConfirmDialog2 dialogHolder = owner;
        VideosActivity videosActivity = (VideosActivity) dialogHolder.callback;
        PlaylistSelectionPopup sortMenu = videosActivity.sortMenu;
        View view2 = videosActivity.container;
        // Gravity 0 with zero offsets places the picker at the top left. Its list is reloaded
        // after it is shown.
        sortMenu.popup.showAtLocation(view2, 0, 0, 0);
        sortMenu.reload();
        dialogHolder.dismiss();
        break;
    }
  }
}

/*
 * Opens the playlist options popup for one row. It first records the row's playlist as the
 * activity's selected playlist, then shows the popup at the top-left of the activity's container,
 * so the choice is already in place when the popup appears.
 */
package app.adapter;

import android.view.Gravity;
import android.view.View;

import com.quavero.player.ui.PlaylistActivity;

import app.model.Playlist;

public final class PlaylistPopupClickListener implements View.OnClickListener {

    public final PlaylistAdapter adapter;
    public final Playlist item;

    public PlaylistPopupClickListener(PlaylistAdapter adapter, Playlist item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        PlaylistActivity activity = (PlaylistActivity) adapter.selectionListener;

        activity.selectedPlaylist = item;
        activity.optionsDialog.popup.showAtLocation(activity.container, Gravity.NO_GRAVITY, 0, 0);
    }
}

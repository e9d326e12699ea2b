/*
 * One listener class for several screens: the constructor's kind decides how target is cast and
 * what runs, so target must be of the type that kind expects or the cast throws.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import app.dialogs.ConfirmDialogHolder;
import app.dialogs.PlaylistMenu;
import app.model.Video;

import com.quavero.player.ui.BootActivity;
import com.quavero.player.ui.PlaylistActivity;
import com.quavero.player.ui.VideoSelectionActivity;

/**
 * Shared click listener: the kind picks the action on its target.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ActionClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Kinds not listed here do nothing.
        switch (kind) {
            case 3:
                // Online feed close
                ((Activity) target).finish();
                break;
            case 4: {
                // Picker done: the chosen videos join the playlist
                VideoSelectionActivity activity = (VideoSelectionActivity) target;
                // selected holds positions into activity.videos; each picked video is written to
                // the database under this playlistId before the result is set.
                for (Integer position : activity.videoAdapter.selected) {
                    Video video = activity.videos.get(position);
                    activity.dbHelper.insertVideo(video.title, video.path, video.duration, activity.playlistId);
                }
                // RESULT_OK goes to the screen that started the picker, after all inserts are
                // done.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            }
            case 7: {
                // Playlist menu rename
                PlaylistMenu menu = (PlaylistMenu) target;
                ((PlaylistActivity) menu.callback).renameDialog.show();
                // Here the menu's callback must be a PlaylistActivity, whose rename dialog was
                // just shown.
                menu.dismiss();
                break;
            }
            case 9: {
                // Consent accepted
                ConfirmDialogHolder holder = (ConfirmDialogHolder) target;
                // The holder's callback must be the BootActivity; markFirstLaunch runs after the
                // dialog is closed.
                holder.dialog.dismiss();
                ((BootActivity) holder.callback).markFirstLaunch();
                break;
            }
        }
    }
}

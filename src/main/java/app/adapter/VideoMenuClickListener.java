/*
 * Opens the video row's "more" popup. It stores the row's video as the activity's current video,
 * then shows the popup at the top-left of the activity's container. The activity is reached by
 * casting the adapter's count listener, not its menu listener, to VideosActivity.
 */
package app.adapter;

import android.view.Gravity;
import android.view.View;

import com.quavero.player.ui.VideosActivity;

import app.model.Video;

// Listener to manage the video item "more" button
public final class VideoMenuClickListener implements View.OnClickListener {

    public final VideoAdapter adapter;
    public final Video item;

    public VideoMenuClickListener(
        VideoAdapter adapter, int position, Video item
    ) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        VideosActivity activity = (VideosActivity) adapter.countListener;

        activity.currentVideo = item;
        activity.moreMenu.popup.showAtLocation(activity.container, Gravity.NO_GRAVITY, 0, 0);
    }
}

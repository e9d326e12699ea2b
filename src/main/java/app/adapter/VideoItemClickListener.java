/*
 * Handles a tap on a video row. In selection mode it toggles the row's position in the adapter's
 * selected list, reports the new count and redraws only that row. Otherwise it opens the player,
 * passing the activity's table name and the video's id as extras. The player path casts the
 * adapter's menu listener to VideosActivity.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.quavero.player.ui.PlayActivity;
import com.quavero.player.ui.VideosActivity;

import app.model.Video;

// Listener to manage the video item click action
public final class VideoItemClickListener implements View.OnClickListener {

    public final VideoAdapter adapter;
    public final int position;
    public final Video item;

    public VideoItemClickListener(
            VideoAdapter adapter, int position, Video item
    ) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.selectionMode) {
            // Removal uses Integer.valueOf so that List.remove matches by value: with selected
            // [5], remove(5) called with an int would ask for index 5 and throw.
            if (adapter.selected.contains(position))
                adapter.selected.remove(Integer.valueOf(position));
            else
                adapter.selected.add(position);

            adapter.countListener.onSelectionChanged(
                adapter.selected.size(),
                adapter.getItemCount()
            );
            adapter.notifyItemChanged(position);
        }
        else {
            // Open the player for this video
            VideosActivity activity = (VideosActivity) adapter.menuListener;
            Intent intent = new Intent(activity, PlayActivity.class);
            intent.putExtra("table", activity.tableName);
            intent.putExtra("id", item.id);
            activity.startActivity(intent);
        }
    }
}

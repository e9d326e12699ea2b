/*
 * One listener class serves three lists: kind 1 reopens a saved page in BrowserActivity, kind 2
 * plays a home record, kind 3 selects a pay channel. Adapter and position are fixed when the
 * listener is built, so the position must still match the adapter's data when the click comes.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BrowserAdapter;
import app.adapter.HomeAdapter;
import app.adapter.PayChannelAdapter;
import app.model.HistoryItem;
import app.model.Video;

import com.quavero.player.ui.BrowserActivity;
import com.quavero.player.ui.PlayActivity;

/**
 * Row click of a list: the kind picks the adapter and the action.
 */
public final class ItemClickListener implements View.OnClickListener {

    public final RecyclerView.Adapter adapter;
    public final int position;
    public final int kind;

    public ItemClickListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        Context context = v.getContext();
        // Kinds other than 1 to 3 do nothing.
        switch (kind) {
            case 1: {
                // History or favourite row: reopen the page
                HistoryItem item = ((BrowserAdapter) adapter).items.get(position);
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("url", item.url);
                intent.putExtra("title", item.name);
                context.startActivity(intent);
                break;
            }
            case 2: {
                // Home playback record: play it
                HomeAdapter homeAdapter = (HomeAdapter) adapter;
                // The home adapter's first three positions are not in items, so position 3 reads
                // items.get(0); the cast to Video holds only for type-4 rows.
                Video video = (Video) homeAdapter.items.get(position - 3).value;
                Intent intent = new Intent(homeAdapter.context, PlayActivity.class);
                // PlayActivity is told which table the id belongs to.
                intent.putExtra("table", "PlaybackRecords");
                intent.putExtra("id", video.id);
                homeAdapter.context.startActivity(intent);
                break;
            }
            case 3: {
                // Pay channel row: select it
                PayChannelAdapter channelAdapter = (PayChannelAdapter) adapter;
                channelAdapter.selectedPosition = position;
                // A full rebind lets both the old and the new selected row redraw.
                channelAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}

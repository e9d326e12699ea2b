/*
 * Supplies rows that each hold a PlayerView, inflated from the online video item layout and looked
 * up once when the row is created. The count is zero for an empty item list and Integer.MAX_VALUE
 * otherwise, so a single item is enough to make the list effectively endless. The items list and
 * the player listener are kept as passed, by reference.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.orangelight.mediaflow.R;

import java.util.List;

import app.model.OnlineVideoItem;

/**
 * The count stays at Integer.MAX_VALUE while any items exist, so positions go far past
 * videoItems.size() and cannot be used as list indices as they are.
 */
public class OnlineVideoAdapter extends RecyclerView.Adapter {

    public ExoPlayer player;

    public List<OnlineVideoItem> videoItems;
    public Player.Listener playerListener;

    public OnlineVideoAdapter(List<OnlineVideoItem> items, Player.Listener listener) {
       this.videoItems = items;
       this.playerListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_online_video, parent, false);

        return new OnlineVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OnlineVideoViewHolder viewHolder = (OnlineVideoViewHolder) holder;
    }

    // Endless list while there are any items
    @Override
    public int getItemCount() {
        // Example: an empty list gives 0 rows, while a list with 3 items gives 2147483647 rows.
        return videoItems.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    public static class OnlineVideoViewHolder extends RecyclerView.ViewHolder {
        public PlayerView playerView;

        public OnlineVideoViewHolder(@NonNull View view) {
            super(view);
            playerView = view.findViewById(R.id.player_view);
        }
    }
}

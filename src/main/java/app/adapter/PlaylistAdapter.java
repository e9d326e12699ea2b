/*
 * Lists playlists by name, one row each from the playlist item layout. A row tap is handed to
 * ItemObjectClickListener with the playlist itself, rather than its position, and the number 1.
 * The row's menu button appears only when a selection listener was given. Its tap goes to
 * PlaylistPopupClickListener, which casts that listener to PlaylistActivity, so a non-null
 * selection listener must be that activity.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.orangelight.mediaflow.R;

import java.util.List;

import app.listener.ItemObjectClickListener;
import app.model.Playlist;

public class PlaylistAdapter extends RecyclerView.Adapter {

    public final List<Playlist> items;

    public PlaylistAdapter.PlaylistMenuListener menuListener;
    public PlaylistAdapter.PlaylistSelectionListener selectionListener;

    public interface PlaylistSelectionListener {
    }

    public interface PlaylistMenuListener {
        void onMenuClick(final Playlist playlist);
    }

    public PlaylistAdapter(Context context, List<Playlist> items, PlaylistMenuListener menuListener, PlaylistSelectionListener selectionListener) {
        this.items = items;

        this.menuListener = menuListener;
        this.selectionListener = selectionListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_playlist, parent, false);

        return new PlaylistAdapter.PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PlaylistAdapter.PlaylistViewHolder viewHolder = (PlaylistAdapter.PlaylistViewHolder) holder;
        Playlist item = items.get(position);

        viewHolder.title.setText(item.name);

        holder.itemView.setOnClickListener(new ItemObjectClickListener(this, item, 1));

        // Visibility is set in both branches because holders are recycled; without that, a holder
        // shown with a menu could keep it for a row that should hide it.
        if (this.selectionListener != null){
            viewHolder.menu.setVisibility(View.VISIBLE);
            // The listener is bound to this row's playlist object, not to its position.
            viewHolder.menu.setOnClickListener(new PlaylistPopupClickListener(this, item));
        }
        else {
            viewHolder.menu.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public View menu;

        public PlaylistViewHolder(@NonNull View view) {
            super(view);
            ImageView thumbnail = view.findViewById(R.id.imageView);
            TextView duration = view.findViewById(androidx.media.R.id.time);

            // The title lookup, like the duration lookup above, uses ids from the androidx media
            // library's resources.
            title = view.findViewById(androidx.media.R.id.title);
            menu = view.findViewById(R.id.menu);
        }
    }
}

/*
 * Lists videos with a title, a formatted duration and a Glide-loaded thumbnail, in either a browse
 * mode or a selection mode. In selection mode each row shows a checkbox drawn from the selected
 * position list and hides its menu. Taps then go to VideoItemClickListener, which toggles the
 * position and reports counts through countListener. Outside selection mode the row's menu shows,
 * a tap opens the player, and the menu opens a popup; those listeners cast menuListener and
 * countListener to VideosActivity. The picker constructor always starts in selection mode, so its
 * null menu listener is never cast.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.orangelight.mediaflow.R;

import app.util.ConfigStore;

import java.util.ArrayList;
import java.util.List;

import app.model.Video;

public class VideoAdapter extends RecyclerView.Adapter {

    public Context context;
    public final List<Video> items;

    /**
     * Called on every selection change. clearSelection, setAllSelected and row taps call it
     * without a null check, so it must be set.
     */
    public VideoAdapter.SelectionCountListener countListener;
    public VideoAdapter.PlaybackListener menuListener;

    /**
     * Read by onBindViewHolder and VideoItemClickListener; the adapter itself only sets it in the
     * constructor.
     */
    public Boolean selectionMode;
    /**
     * Holds list positions, not videos: each entry is an index into items as they stood when it
     * was selected.
     */
    public final List<Integer> selected = new ArrayList<>();

    public interface PlaybackListener {
    }

    public interface SelectionCountListener {
        void onSelectionChanged(int selectedCount, int itemCount);
    }

    /**
     * The picker's listener: it needs no count display.
     */
    public interface VideoSelectionListener extends SelectionCountListener {
        /**
         * The default body does nothing, so a picker listener only needs to exist, and the counts
         * it receives are dropped.
         */
        default void onSelectionChanged(int selectedCount, int itemCount) {
        }
    }

    public VideoAdapter(
        Context context, List<Video> items, boolean selectionMode,
        PlaybackListener menuListener, SelectionCountListener countListener
    ) {
        this.context = context;
        this.items = items;

        this.selectionMode = selectionMode;
        this.menuListener = menuListener;
        this.countListener = countListener;
    }

    /**
     * The picker: always in selection mode, with no menu listener. The int it passes (10) is not
     * used by the adapter.
     */
    public VideoAdapter(Context context, List<Video> items, int unused, VideoSelectionListener listener) {
        this(context, items, true, null, listener);
    }

    /**
     * Empties the selection and reports (0, item count), but unlike setAllSelected it does not
     * notify the adapter.
     */
    public void clearSelection() {
        selected.clear();
        countListener.onSelectionChanged(
            selected.size(),
            getItemCount()
        );
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setAllSelected(Boolean value) {
        selected.clear();
        if (value) {
            // Example: with 4 items and value true, selected becomes [0, 1, 2, 3] and the listener
            // gets (4, 4); with false it gets (0, 4).
            for (int i = 0; i < getItemCount(); i++) selected.add(i);
        }
        countListener.onSelectionChanged(
            selected.size(),
            getItemCount()
        );

        // Every row is rebound so that each checkbox image matches the new selection.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_videos, parent, false);

        return new VideoAdapter.VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoAdapter.VideoViewHolder viewHolder = (VideoAdapter.VideoViewHolder) holder;
        Video item = items.get(position);

        if (selectionMode) {
            viewHolder.checkBox.setImageResource(
                selected.contains(position) ?
                    R.drawable.checked :
                    R.drawable.unchecked
            );

            // The visibility is set only when it differs. The menu is hidden because in selection
            // mode row taps toggle selection.
            if (viewHolder.checkBox.getVisibility() != View.VISIBLE)
                viewHolder.checkBox.setVisibility(View.VISIBLE);

            viewHolder.menu.setVisibility(View.GONE);
        }
        else {
            // In browse mode the checkbox is hidden and the menu shown. Both are set on each bind
            // because holders are recycled across modes.
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.menu.setVisibility(View.VISIBLE);
        }

        // Sets the title textview properties
        viewHolder.titleView.setText(item.title);

        // Sets the video length textview properties
        viewHolder.durationView.setText(ConfigStore.formatDuration(item.duration));

        // Sets the image view properties
        Glide.with(this.context)
            .load(item.thumbnail)
            .apply(
                new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            ).into(viewHolder.thumbnail);

        // Inserts an onClick listener to handle the action
        holder.itemView.setOnClickListener(new VideoItemClickListener(this, position, item));

        // The menu listener is attached in both modes, but the menu is hidden in selection mode.
        viewHolder.menu.setOnClickListener(new VideoMenuClickListener( this, position, item));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView checkBox;
        public TextView durationView;
        public TextView titleView;
        public View menu;

        public VideoViewHolder(@NonNull View view) {
            super(view);

            thumbnail = view.findViewById(R.id.imageView);
            checkBox = view.findViewById(R.id.checkBox);
            durationView = view.findViewById(R.id.duration);
            titleView = view.findViewById(androidx.media.R.id.title);
            menu = view.findViewById(R.id.menu);
        }
    }
}

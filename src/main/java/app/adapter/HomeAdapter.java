/*
 * Builds the home screen as one list in which three fixed rows (banner, buttons, header) sit ahead
 * of the caller's home items, so list position p maps to item p - 3. getItemViewType gives the
 * fixed rows types 0, 1 and 2 and gives each item its own type. onCreateViewHolder picks a layout
 * per type, and onBindViewHolder wires clicks by holder class. Button and header taps go to
 * HomeButtonClickListener and HomeMenuClickListener, which read the listener field back and cast
 * it to HomeFragment, so the listener passed in must be that fragment. Video rows load their
 * thumbnail through Glide with rounded corners.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.orangelight.mediaflow.R;

import java.util.List;

import app.listener.ItemClickListener;
import app.model.HomeItem;
import app.model.Video;
import app.util.ConfigStore;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be an Activity, because the banner sizing casts it to reach the window manager; it is
     * also the context Glide loads with.
     */
    public Context context;
    /**
     * Items follow the three fixed rows. Each item's type chooses its row layout, and for video
     * rows its value must be a Video.
     */
    public List<HomeItem<?>> items;
    /**
     * Read back by the click listeners and cast to HomeFragment.
     */
    public HomeAdapter.HomeListener listener;

    public HomeAdapter(Context context, List<HomeItem<?>> items, HomeAdapter.HomeListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public interface HomeListener {
    }

    // Banner aspect ratio (width and height).
    public int bannerRatioWidth = 352;
    /**
     * With 352 by 160 the banner's height comes out at about 0.4545 of its width.
     */
    public int bannerRatioHeight = 160;

    // Banner, buttons and header rows come before the items
    @Override
    public int getItemCount() {
        // Example: five items give a count of 8, covering positions 0 to 7.
        return items.size() + 3;
    }

    // The first three positions are the banner, the buttons and the header
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        if (position == 1) return 1;
        if (position == 2) return 2;

        // Types 0 to 2 belong to the fixed rows and type 3 to the empty row; onCreateViewHolder
        // builds a video row for any other type.
        return items.get(position - 3).type;
    }

    // Replaces the content of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by class, not by view type, and banner and empty rows match no
        // branch, so they get no binding.
        if (holder instanceof HomeAdapter.ButtonsViewHolder) {
            HomeAdapter.ButtonsViewHolder viewHolder = (HomeAdapter.ButtonsViewHolder) holder;

            // Security menu handler
            viewHolder.securityButton.setOnClickListener(
                new HomeMenuClickListener(this, 0)
            );

            // Internal videos menu handler
            viewHolder.videoButton.setOnClickListener(
                new HomeButtonClickListener(this, 0)
            );

            // Internet videos menu handler
            viewHolder.onlineButton.setOnClickListener(
                new HomeMenuClickListener(this, 1)
            );

            // Playlist menu handler
            viewHolder.playlistButton.setOnClickListener(
                new HomeButtonClickListener(this, 1)
            );
        }
        else if (holder instanceof HomeAdapter.HeaderViewHolder) {
            HomeAdapter.HeaderViewHolder viewHolder = (HomeAdapter.HeaderViewHolder) holder;

            // More label menu handler
            viewHolder.moreLabel.setOnClickListener(
                new HomeMenuClickListener(this, 2)
            );
        }
        else if (holder instanceof HomeAdapter.VideoViewHolder) {
            HomeAdapter.VideoViewHolder viewHolder = (HomeAdapter.VideoViewHolder) holder;
            // Position 3 maps to item 0. The cast requires a video row's value to be a Video. The
            // click listener further down receives the raw list position, not the item index.
            Video item = (Video) items.get(position - 3).value;

            // Sets the title textview properties
            viewHolder.title.setText(item.title);

            // Sets the video length textview properties
            viewHolder.duration.setText(ConfigStore.formatDuration(item.duration));

            // Sets the image view properties
            Glide.with(this.context)
                .load(item.thumbnail)
                .apply(
                    new RequestOptions()
                        .transform(new RoundedCorners(30))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                ).into(viewHolder.thumbnail);

            // Inserts an onClick listener to handle the action.
            viewHolder.itemView.setOnClickListener(
                new ItemClickListener(this, position, 2)
            );
        }
    }

    // Creates a new view (called by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 to 3 each inflate their own layout, and every other type falls through to the
        // video row layout at the end.
        if (viewType == 0) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.home_banner, parent, false);

            // The banner's width is taken as the full display width minus a horizontal margin on
            // each side, read from the activity's window rather than from the parent view.
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) this.context).getWindowManager()
                .getDefaultDisplay().getMetrics(metrics);

            int viewWidth = metrics.widthPixels;
            Resources res = this.context.getResources();
            float horizontalMargin  = res.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            // Height scales that width by 160/352. Example: a 1080 px display with a 48 px margin
            // gives (1080 - 96) * 160 / 352 = 447.27, cast down to 447 px.
            int bannerHeight = (int) ((viewWidth - (horizontalMargin * 2)) * ((float) bannerRatioHeight / bannerRatioWidth));

            ViewGroup.LayoutParams params = view.getLayoutParams();
            // When inflation gave no layout params, new ones fill the width with the computed
            // height; otherwise only the height is replaced.
            if (params == null)
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
            else
                params.height = bannerHeight;
            view.setLayoutParams(params);

            return new HomeAdapter.BannerViewHolder(view);
        }
        if (viewType == 1) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.home_buttons, parent, false);
            return new HomeAdapter.ButtonsViewHolder(view);
        }
        if (viewType == 2) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.home_header, parent, false);

            return new HomeAdapter.HeaderViewHolder(view);
        }
        if (viewType == 3) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.home_empty, parent, false);

            return new HomeAdapter.EmptyViewHolder(view);
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_videos, parent, false);

        return new HomeAdapter.VideoViewHolder(view);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        public BannerViewHolder(@NonNull View view) {
            super(view);

            ImageView imageView = view.findViewById(R.id.home_banner);
        }
    }

    /**
     * Holds the four home buttons so onBindViewHolder can attach a listener to each; the ids are
     * looked up once per created row.
     */
    public static class ButtonsViewHolder extends RecyclerView.ViewHolder {
        public View securityButton;
        public View videoButton;
        public View onlineButton;
        public View playlistButton;

        public ButtonsViewHolder(@NonNull View view) {
            super(view);

            securityButton = view.findViewById(R.id.security);
            videoButton = view.findViewById(R.id.videoRes);
            onlineButton = view.findViewById(R.id.onlineRes);
            playlistButton = view.findViewById(R.id.paylist);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View view) {
            super(view);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView moreLabel;

        public HeaderViewHolder(@NonNull View view) {
            super(view);

            moreLabel = view.findViewById(R.id.more);
        }
    }

    // Provide a direct reference to each of the views with data items
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView duration;
        public TextView title;

        public VideoViewHolder(@NonNull View view) {
            super(view);

            thumbnail = view.findViewById(R.id.imageView);
            duration = view.findViewById(R.id.duration);
            // The title id comes from the androidx media library's resources, not from the app's
            // own.
            title = view.findViewById(androidx.media.R.id.title);

            View menuButton = view.findViewById(R.id.menu);
            // Home video rows never show the per-item menu button that the shared video row layout
            // contains.
            menuButton.setVisibility(View.GONE);
        }
    }
}

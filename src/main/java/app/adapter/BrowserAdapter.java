/*
 * Shows a list of history entries, each row giving the entry's name and URL from the item at the
 * same position. Rows are inflated from the browser item layout. A tap on a row is handed to
 * ItemClickListener along with this adapter, the row position and the number 1. The items list is
 * held by reference, so the caller and this adapter see the same entries.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.orangelight.mediaflow.R;

import java.util.List;

import app.listener.ItemClickListener;
import app.model.HistoryItem;

public class BrowserAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller, so changes to it need an adapter notification before the rows
     * reflect them.
     */
    public final List<HistoryItem> items;
    public final BrowserAdapter.BrowserListener listener;

    public interface BrowserListener {
    }

    public BrowserAdapter(List<HistoryItem> items, BrowserListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_browser, parent, false);

        return new BrowserAdapter.BrowserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a BrowserViewHolder.
        BrowserAdapter.BrowserViewHolder viewHolder = (BrowserAdapter.BrowserViewHolder) holder;

        viewHolder.name.setText(items.get(position).name);
        viewHolder.url.setText(items.get(position).url);

        // A new listener is made on each bind and captures this row's position at bind time.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, position, 1));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Provide a direct reference to each of the views with data items
    public static class BrowserViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView url;

        public BrowserViewHolder(@NonNull View view) {
            super(view);

            name = view.findViewById(R.id.name);
            url = view.findViewById(R.id.url);
        }
    }
}

/*
 * Lists payment channels as single-choice rows. Each row is a CheckedTextView whose text is
 * PayChannelNames.getDisplayName for the channel's code. A row shows as checked only when its
 * position equals selectedPosition, so changing the selection needs the old and new rows to be
 * rebound. Taps are handed to ItemClickListener with this adapter, the position and the number 3.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.orangelight.mediaflow.R;

import java.util.List;

import app.listener.ItemClickListener;
import app.model.PayChannel;
import app.payment.PayChannelNames;

public class PayChannelAdapter extends RecyclerView.Adapter {

    /**
     * -1 matches no position, so no row starts checked.
     */
    public int selectedPosition = -1;
    public final List<PayChannel> items;

    public PayChannelAdapter(Context context, List<PayChannel> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view =  inflater.inflate(R.layout.item_pay_channels, parent, false);

        return new PayChannelViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PayChannelAdapter.PayChannelViewHolder viewHolder = (PayChannelAdapter.PayChannelViewHolder) holder;
        PayChannel item = items.get(position);

        viewHolder.description.setText(PayChannelNames.getDisplayName(item.code));
        // Set on every bind, because a recycled holder may still be checked from another row.
        viewHolder.description.setChecked(this.selectedPosition == position);

        holder.itemView.setOnClickListener(new ItemClickListener(this, position, 3));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class PayChannelViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView description;

        public PayChannelViewHolder(@NonNull View view) {
            super(view);
            description = view.findViewById(R.id.description);
        }
    }
}

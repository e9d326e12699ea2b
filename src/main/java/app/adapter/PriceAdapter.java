/*
 * Shows price options as three-across cards with single selection. Each created row gets a width
 * of one third of the space left after the screen margins. Each bind fills the badge, name, amount
 * and description, and marks the card checked when its position equals selectedPosition. A tap
 * goes to PriceClickListener, which sets selectedPosition and redraws every row, so the old choice
 * is cleared and the new one is drawn checked. The context must be an Activity, because the width
 * comes from its window.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.orangelight.mediaflow.R;

import java.util.List;

import app.model.Price;

public class PriceAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * -1 matches no position, so no price starts selected.
     */
    public int selectedPosition = -1;
    public final List<Price> items;

    public PriceAdapter(Context context, List<Price> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view =  inflater.inflate(R.layout.item_prices, parent, false);

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager()
            .getDefaultDisplay().getMetrics(metrics);

        // Three items share the screen width
        int viewWidth = metrics.widthPixels;
        Resources res = context.getResources();
        int horizontalMargin = res.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int priceHorizontalMargin = res.getDimensionPixelSize(R.dimen.item_prices_horizontal_margin);
        // Example: a 1080 px display with 48 px screen margins and 24 px price margins gives (1080
        // - 96 - 48) / 3 = 312 px; integer division drops any remainder.
        int itemWidth = (viewWidth - (horizontalMargin * 2) - (priceHorizontalMargin * 2)) / 3;

        ViewGroup.LayoutParams params = view.getLayoutParams();
        // When inflation gave no layout params, new ones use the computed width and wrap their
        // height; otherwise only the width is replaced.
        if (params == null)
            params = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        else
            params.width = itemWidth;
        view.setLayoutParams(params);

        return new PriceAdapter.PriceViewHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PriceAdapter.PriceViewHolder viewHolder = (PriceAdapter.PriceViewHolder) holder;
        Price item = items.get(position);

        // The badge shows only for non-null, non-empty text. It is hidden otherwise so that a
        // recycled card does not keep another price's badge.
        if (item.badge != null && !item.badge.isEmpty()){
            viewHolder.badgeView.setText(item.badge);
            viewHolder.badgeView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.badgeView.setVisibility(View.GONE);
        }
        viewHolder.nameView.setText(item.name);
        viewHolder.amountView.setText(item.amount);
        viewHolder.descView.setText(item.description);

        viewHolder.nameView.setChecked(this.selectedPosition == position);
        viewHolder.amountView.setChecked(this.selectedPosition == position);
        viewHolder.descView.setChecked(this.selectedPosition == position);

        // The card background swaps with the checked state, in step with the three text views
        // above.
        if (this.selectedPosition == position)
            viewHolder.layout.setBackgroundResource(R.drawable.bg_item_prices_checked);
        else
            viewHolder.layout.setBackgroundResource(R.drawable.bg_item_prices);

        holder.itemView.setOnClickListener(new PriceClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class PriceViewHolder extends RecyclerView.ViewHolder {
        public TextView badgeView;
        public CheckedTextView nameView;
        public CheckedTextView amountView;
        public CheckedTextView descView;

        public View layout;

        public PriceViewHolder(@NonNull View view) {
            super(view);

            layout = view.findViewById(R.id.price_layout);
            badgeView = view.findViewById(R.id.badge);
            nameView = view.findViewById(R.id.name);
            amountView = view.findViewById(R.id.amount);
            descView = view.findViewById(R.id.desc);
        }
    }
}

/*
 * Makes the tapped price the selected one and redraws all rows, so the previously checked card is
 * cleared as well.
 */
package app.adapter;

import android.view.View;

// Price button click listener
public final class PriceClickListener implements View.OnClickListener {

    public final PriceAdapter adapter;
    public final int position;

    public PriceClickListener(PriceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}

/*
 * Offsets the items of a horizontal list from adapter position and item count only; top and bottom
 * are not set.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal row: edge before the first and after the last item, spacing between items.
 */
public class PriceSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int edge;
    public final int spacing;

    public PriceSpacingDecoration(int edge, int spacing) {
        this.edge = edge;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? this.edge : this.spacing;
        // A single item is both first and last, so it gets the edge on both sides; three items
        // with edge 16 and spacing 8 get left/right 16/0, 8/0, 8/16.
        outRect.right = position == state.getItemCount() - 1 ? this.edge : 0;
    }
}

/*
 * Computes each tile's offsets from its adapter position alone, assuming two columns filled left
 * to right.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Offsets for a two-column grid: the outer sides get the edge, the gap between the columns and
 * the bottom of each tile get the spacing.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int edge;
    public final int spacing;

    public GridSpacingDecoration(int edge, int spacing) {
        this.edge = edge;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Even positions are the left column; NO_POSITION (-1) gives -1 and takes the right
        // column's offsets.
        int column = parent.getChildAdapterPosition(view) % 2;
        outRect.left = column == 0 ? this.edge : this.spacing / 2;
        // Example: edge 16 and spacing 10 give the left tile 16 and 5, the right tile 5 and 16, so
        // the gap is 10; an odd spacing loses one pixel to the division.
        outRect.right = column == 0 ? this.spacing / 2 : this.edge;
        outRect.bottom = this.spacing;
        outRect.top = 0;
    }
}

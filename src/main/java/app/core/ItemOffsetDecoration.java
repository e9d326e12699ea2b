/*
 * Gives every RecyclerView item the same spacing on both sides and below, with none above,
 * whatever its position.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    public final int bottomSpacing;
    public final int horizontalSpacing;

    public ItemOffsetDecoration(int horizontalSpacing, int bottomSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item gets the full spacing on both sides, so two neighbours in a row end up twice
        // horizontalSpacing apart, e.g. 8 px gives a 16 px gap.
        outRect.left = this.horizontalSpacing;
        outRect.right = this.horizontalSpacing;
        outRect.bottom = this.bottomSpacing;
        outRect.top = 0;
    }
}

/*
 * Adds the same left and right inset to every RecyclerView item and sets no top or bottom offset.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SideSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public SideSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = this.spacing;
        outRect.right = this.spacing;
    }
}

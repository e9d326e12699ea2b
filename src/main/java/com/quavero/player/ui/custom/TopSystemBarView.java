/*
 * Reserves empty space as tall as the system status bar, reading the height from the platform's
 * status_bar_height dimension and falling back to 0 when that resource isn't found, while taking
 * whatever width the parent offers.
 */
package com.quavero.player.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TopSystemBarView extends View {

    public TopSystemBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        Context context = getContext();
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }
}

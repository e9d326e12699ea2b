/*
 * Holds compile-time int identifiers for dimension resources, which callers pass to lookups such
 * as Resources.getDimensionPixelSize to get a size for the current screen. Each field is static
 * final, so javac copies its value into every class that reads it.
 */
package com.quavero.player;

public final class R$dimen {
    public static final int action_bar_height = 2131165265;
    public static final int activity_horizontal_large_margin = 2131165266;
    public static final int activity_horizontal_margin = 2131165267;
    public static final int activity_vertical_margin = 2131165268;
    public static final int button_padding = 2131165269;
    public static final int button_radius = 2131165270;
    public static final int dialog_radius = 2131165278;
    public static final int dropdown_item_height = 2131165281;
    public static final int home_items_bottom_margin = 2131165327;
    public static final int input_height = 2131165328;
    public static final int item_playlist_margin = 2131165329;
    public static final int item_prices_horizontal_margin = 2131165330;
    public static final int my_items_height = 2131165334;
    public static final int pay_h5_window_height = 2131165350;
}

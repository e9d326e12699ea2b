/*
 * Holds int IDs for styles and themes, passed to calls such as setTheme; names that start with a
 * capital sort, and number, before the lowercase ones.
 */
package com.quavero.player;

public final class R$style {
    public static final int EditText = 2131820705;
    public static final int InputStyle = 2131820739;
    public static final int PopupAnimation = 2131820750;
    public static final int SingleInputStyle = 2131820768;
    public static final int Theme_VideoPlayerAndroid = 2131820852;
    public static final int share_animation = 2131820937;
}

/*
 * Holds int IDs for string resources, which getString or TextView.setText(int) turn into text.
 */
package com.quavero.player;

public final class R$string {
    public static final int app_name = 2131755035;
    public static final int loading_text = 2131755090;
}

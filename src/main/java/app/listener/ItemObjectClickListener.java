/*
 * Holds the Playlist object itself, not a position, so a click reports the row's own item even if
 * the list has moved.
 */
package app.listener;

import android.view.View;

import app.adapter.PlaylistAdapter;
import app.model.Playlist;

/**
 * Click on a row that carries its own item. Kind 1: a playlist row, handed to the adapter's menu
 * listener.
 */
public final class ItemObjectClickListener implements View.OnClickListener {

    public final PlaylistAdapter adapter;
    public final Playlist item;
    public final int kind;

    public ItemObjectClickListener(PlaylistAdapter adapter, Playlist item, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 1) {
            // Other kinds do nothing; menuListener must already be set on the adapter.
            adapter.menuListener.onMenuClick(item);
        }
    }
}

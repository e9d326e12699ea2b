/*
 * Handles the home screen's videos and playlists buttons. Type 0 opens the videos screen with the
 * table extra "Videos", and any other type opens the playlists screen. Either screen opens only
 * when ConfigStore.checkAccess returns false for the fragment's activity. The fragment is found by
 * casting the adapter's listener, so the adapter must have been built with a HomeFragment.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.quavero.player.ui.PlaylistActivity;
import com.quavero.player.ui.VideosActivity;

import app.fragment.HomeFragment;
import app.util.ConfigStore;

// Home screen button click listener
public final class HomeButtonClickListener implements View.OnClickListener {

    public final HomeAdapter adapter;
    public final int type;

    public HomeButtonClickListener(HomeAdapter adapter, int type) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        switch(this.type) {
            case 0:
                HomeFragment fragment = ((HomeFragment) adapter.listener);
                // Open the videos screen
                if (!ConfigStore.checkAccess(fragment.getActivity(), true)) {
                    Intent intent = new Intent(fragment.getActivity(), VideosActivity.class);
                    intent.putExtra("table", "Videos");
                    fragment.startActivity(intent);
                }
                break;
            default:
                // The fragment variable declared under case 0 is still in scope here, because all
                // cases share the switch block; it is reassigned, not redeclared.
                fragment = ((HomeFragment) adapter.listener);
                // Open the playlists screen
                if (!ConfigStore.checkAccess(fragment.getActivity(), true)) {
                    fragment.startActivity(new Intent(
                        fragment.getActivity(), PlaylistActivity.class
                    ));
                }
                break;
        }
    }
}

/*
 * Handles the home screen's security, online videos and "more" taps. Type 0 opens the security
 * screen, type 1 opens the online video screen, and any other type opens the videos screen with
 * the table extra "PlaybackRecords". Each screen opens only when ConfigStore.checkAccess returns
 * false. The fragment is found by casting the adapter's listener once, before the switch, so every
 * type needs a HomeFragment there.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.quavero.player.ui.OnlineVideoActivity;
import com.quavero.player.ui.SecurityActivity;
import com.quavero.player.ui.VideosActivity;

import app.fragment.HomeFragment;
import app.util.ConfigStore;

// Home screen button click listener
public final class HomeMenuClickListener implements View.OnClickListener {

    public final HomeAdapter adapter;
    public final int type;

    public HomeMenuClickListener(HomeAdapter adapter, int type) {
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        HomeFragment fragment = ((HomeFragment) adapter.listener);
        switch(this.type) {
            case 0:
                if (!ConfigStore.checkAccess(fragment.getActivity(), true)) {
                    fragment.startActivity(new Intent(
                        fragment.getActivity(), SecurityActivity.class
                    ));
                }
                break;
            case 1:
                if (!ConfigStore.checkAccess(fragment.getActivity(), true)) {
                    fragment.startActivity(new Intent(
                        fragment.getActivity(), OnlineVideoActivity.class
                    ));
                }
                break;
            // HomeAdapter's header row uses type 2, which lands in this branch.
            default:
                if (!ConfigStore.checkAccess(fragment.getActivity(), true)) {
                    Intent intent = new Intent(fragment.getActivity(), VideosActivity.class);
                    intent.putExtra("table", "PlaybackRecords");
                    fragment.startActivity(intent);
                }
                break;
        }
    }
}

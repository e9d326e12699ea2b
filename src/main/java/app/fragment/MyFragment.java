/*
 * Fills the My tab from the member record DeviceManager stores and sends each entry row to its
 * screen. Every row click comes to this fragment's onClick, which picks the target activity by
 * view id.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.DeviceManager;
import app.models.DeviceRecord;

import com.orangelight.mediaflow.R;
import com.quavero.player.ui.AboutUsActivity;
import com.quavero.player.ui.FeedbackActivity;
import com.quavero.player.ui.HistoryFavoritesActivity;
import com.quavero.player.ui.MemberActivity;
import com.quavero.player.ui.MobileLoginActivity;
import com.quavero.player.ui.PayActivity;
import com.quavero.player.ui.SecurityActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The My tab: account and VIP state, and the entries to the other screens.
 */
public class MyFragment extends Fragment implements View.OnClickListener {

    public ImageView avatar;
    public TextView nickname, expiryTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        avatar = view.findViewById(R.id.avatar);
        nickname = view.findViewById(R.id.nickname);
        expiryTime = view.findViewById(R.id.expiry_time);
        // Every id here must exist in the layout, since findViewById's result is used directly; a
        // new entry also needs a branch in onClick, or it opens AboutUsActivity.
        int[] entries = {R.id.user_layout, R.id.vip_layout, R.id.history, R.id.favorite, R.id.security, R.id.feedback, R.id.aboutUs};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        reload();
        return view;
    }

    /**
     * Shows the stored member record: logged in or not, and the VIP state.
     */
    public void reload() {
        DeviceRecord record = DeviceManager.getInstance(requireContext()).getRecord();
        // No record counts as logged out; record.nickname is read below only when loggedIn has
        // shown record is non-null.
        boolean loggedIn = record != null && record.loggedIn;
        avatar.setImageResource(loggedIn ? R.drawable.avatar_logged_in : R.drawable.avatar_not_logged_in);
        nickname.setText(loggedIn ? record.nickname : "点击登录");
        // The VIP text needs both paid and an expiry; a paid record without a date shows the
        // not-VIP text.
        if (record != null && record.paid && record.expiryTime != null) {
            // Locale.US keeps ASCII digits; the day is taken in the device's time zone.
            expiryTime.setText("VIP会员，有效期至" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(record.expiryTime));
        } else {
            expiryTime.setText("未开通VIP会员");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        if (id == R.id.user_layout) {
            // Read again at click time, so a login since the last reload still opens
            // MemberActivity.
            DeviceRecord record = DeviceManager.getInstance(requireContext()).getRecord();
            intent = new Intent(getActivity(), record != null && record.loggedIn ? MemberActivity.class : MobileLoginActivity.class);
        } else if (id == R.id.vip_layout) {
            intent = new Intent(getActivity(), PayActivity.class);
        } else if (id == R.id.history || id == R.id.favorite) {
            intent = new Intent(getActivity(), HistoryFavoritesActivity.class);
            // History and favorites share one activity and differ only in the source extra.
            intent.putExtra("source", id == R.id.history ? "history" : "favorites");
        } else if (id == R.id.security) {
            intent = new Intent(getActivity(), SecurityActivity.class);
        } else if (id == R.id.feedback) {
            intent = new Intent(getActivity(), FeedbackActivity.class);
        } else {
            // Reached for aboutUs and for any other id registered above.
            intent = new Intent(getActivity(), AboutUsActivity.class);
        }
        startActivity(intent);
    }
}

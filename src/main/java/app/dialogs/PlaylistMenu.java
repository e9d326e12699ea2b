/*
 * Wraps a focusable, full-width PopupWindow holding the playlist item menu. The container closes
 * the menu through PlaylistMenuClickListener action 0, delete goes through action 1 of the same
 * listener, and rename goes to ActionClickListener with this menu and 7. PlaylistMenuClickListener
 * casts the callback to PlaylistActivity, so the callback must be that activity.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.listeners.ActionClickListener;

import com.orangelight.mediaflow.R;

public class PlaylistMenu {
  public PopupWindow popup;

  public interface PlaylistMenuCallback {

  }

  public PlaylistMenuCallback callback;

  public PlaylistMenu(Context context, PlaylistMenuCallback callback) {
    this.callback = callback;
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    View contentView = inflater.inflate(R.layout.menu_playlist, null);
    // Action 0 only dismisses, so a tap on the container closes the menu without doing anything
    // else.
    contentView.findViewById(R.id.container).setOnClickListener(new PlaylistMenuClickListener(
        this, 0));
    contentView.findViewById(R.id.rename)
        .setOnClickListener(new ActionClickListener(this, 7));
    contentView.findViewById(R.id.delete).setOnClickListener(new PlaylistMenuClickListener(
        this, 1));
    // true makes it focusable.
    popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

    popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Touches outside the content dismiss the popup, and the transparent drawable keeps the
    // layout's own background visible.
    popup.setOutsideTouchable(true);
    popup.setFocusable(true);
    // DismissListener kind 0 casts its target to PlaylistMenu, which this object is.
    popup.setOnDismissListener(new DismissListener(this, 0));
    popup.setAnimationStyle(R.style.PopupAnimation);
  }

  public void dismiss() {
    // Does nothing when the popup is null or already hidden, so calling it more than once does no
    // harm.
    if ((popup != null) && (popup.isShowing())) {
      popup.dismiss();
    }
  }
}

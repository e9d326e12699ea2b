package app.dialogs;

import android.widget.PopupWindow;

import java.util.Objects;

public final class DismissListener implements PopupWindow.OnDismissListener {
  public final int kind;

  public final Object target;

  public DismissListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onDismiss() {
    // Only checks that target matches kind: 0 is PlaylistMenu, 1 is PlaylistSelectionPopup, and
    // anything else is VideoMenu. A mismatch throws ClassCastException, and a null target
    // throws NullPointerException.
    switch (kind) {
      case 0:
        Objects.requireNonNull((PlaylistMenu) target);

        break;
      case 1:
        Objects.requireNonNull((PlaylistSelectionPopup) target);

        break;
      default:
        Objects.requireNonNull((VideoMenu) target);

        break;
    }
  }
}

/*
 * Builds a full-width popup from the video menu layout and routes each row to a listener object
 * chosen by a number; every listener gets this same menu instance, from which it can reach its
 * popup and callback.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.orangelight.mediaflow.R;

/**
 * Bottom menu for one video: add to a playlist, rename, delete. Tapping the backdrop container
 * closes it.
 */
public class VideoMenu {
  public PopupWindow popup;

  public interface VideoMenuCallback {

  }

  public VideoMenuCallback callback;

  public VideoMenu(Context context, VideoMenuCallback callback) {
    this.callback = callback;
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    // Inflated without a parent, so the popup's own width and height below decide its size.
    View contentView = inflater.inflate(R.layout.menu_videos, null);
    // The two listener classes tell rows apart by kind: 0 and 1 on each, plus kind 2 for the
    // dismiss listener.
    contentView.findViewById(R.id.container).setOnClickListener(new VideosMenuClickListener(
        this, 0));
    contentView.findViewById(R.id.add_playlist).setOnClickListener(new VideosMenuClickListener(
        this, 1));
    contentView.findViewById(R.id.rename).setOnClickListener(new VideosDeleteClickListener(
        this, 0));
    contentView.findViewById(R.id.delete).setOnClickListener(new VideosDeleteClickListener(
        this, 1));
    popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

    // A background drawable together with outside touchable lets a touch outside the popup close
    // it; being focusable, it also takes the back key.
    popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popup.setOutsideTouchable(true);
    popup.setFocusable(true);
    popup.setOnDismissListener(new DismissListener(this, 2));
    popup.setAnimationStyle(R.style.PopupAnimation);
  }

  public void dismiss() {
    if ((popup != null) && (popup.isShowing())) {
      popup.dismiss();
    }
  }
}

/*
 * Puts the marquee's item view back at its laid-out position and full opacity when the animator
 * ends; Animator also calls onAnimationEnd after a cancel, so an interrupted slide-in ends the
 * same way.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.quavero.player.ui.custom.MarqueeTextView;

/**
 * Leaves the marquee's item in place, fully shown, when its slide-in ends.
 */
public class AnimationEndListener extends AnimatorListenerAdapter {
    public final MarqueeTextView view;

    public AnimationEndListener(MarqueeTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.itemView.setTranslationY(0);
        view.itemView.setAlpha(1f);
    }
}

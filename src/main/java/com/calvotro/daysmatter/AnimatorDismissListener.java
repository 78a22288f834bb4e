/*
 * Stops running animations when a popup window is dismissed: first the single animator, then each
 * animator in the list, so none keeps running on a closed window.
 */
package com.calvotro.daysmatter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.widget.PopupWindow;

import java.util.List;

public final class AnimatorDismissListener implements PopupWindow.OnDismissListener {
  public final ObjectAnimator animator;
  public final List animators;

  @Override
  public final void onDismiss() {
    this.animator.cancel();

    // The raw list is cast here, so each element must be an Animator or the loop throws a
    // ClassCastException.
    for (Animator animator : (List<Animator>) this.animators) {
      animator.cancel();
    }
  }

  public AnimatorDismissListener(final ObjectAnimator animator, final List animators) {
    this.animator = animator;
    this.animators = animators;
  }
}

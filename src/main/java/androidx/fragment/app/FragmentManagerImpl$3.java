/*
 * Animation listener that, once a fragment's animation ends, posts a FragmentManagerImpl$3$1
 * runnable onto the container view, so the follow-up work on the fragment runs from the view's
 * message queue after this callback returns; start and repeat events are ignored.
 */
package androidx.fragment.app;

import android.view.ViewGroup;
import android.view.animation.Animation;

public class FragmentManagerImpl$3 implements Animation.AnimationListener {
   public final FragmentManagerImpl this$0;
   public final ViewGroup container;
   public final Fragment val$fragment;

   public FragmentManagerImpl$3(FragmentManagerImpl manager, ViewGroup container, Fragment fragment) {
      this.this$0 = manager;
      this.container = container;
      this.val$fragment = fragment;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.container.post(new FragmentManagerImpl$3$1(this));
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
   }
}

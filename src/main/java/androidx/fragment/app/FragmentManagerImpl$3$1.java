package androidx.fragment.app;

import android.view.View;

/**
 * Runs on the container's message queue once the animation listener has returned.
 */
public class FragmentManagerImpl$3$1 implements Runnable {
   public final FragmentManagerImpl$3 this$1;

   public FragmentManagerImpl$3$1(FragmentManagerImpl$3 outer) {
      this.this$1 = outer;
   }

   @Override
   public void run() {
      // once the animation has ended, move the fragment on to its pending state
      if(this.this$1.val$fragment.O00000o0() != null) {
         this.this$1.val$fragment.O000000o((View)null);
         FragmentManagerImpl manager = this.this$1.this$0;
         Fragment fragment = this.this$1.val$fragment;
         manager.O000000o(fragment, fragment.O0000Oo(), 0, 0, false);
      }

   }
}

/*
 * Finishes the launch sequence when the splash animation ends. onAnimationEnd removes the animated
 * view from its container. Then, if a callback was given and the activity is still started, it
 * initializes StartupManager and runs a StartupTask on the background executor. Finally it either
 * shows the lock screen or lets MainActivity continue launching.
 */
package com.calvotro.daysmatter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.calvotro.daysmatter.ui.activity.LockActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;

public class LaunchAnimationListener extends AnimatorListenerAdapter {
   public final ViewGroup container;
   public final View targetView;
   /**
    * May be null, in which case the view removal is the only effect.
    */
   public final LaunchCallback callback;

   @Override
   public void onAnimationEnd(Animator animator) {
      super.onAnimationEnd(animator);
      // Removal comes first, so the view is gone even when the callback is missing or the activity
      // has stopped.
      this.container.removeView(this.targetView);
      if (this.callback != null) {
         // Any callback other than MainPreferenceCallback throws ClassCastException here.
         MainPreferenceCallback launchCallback = (MainPreferenceCallback) this.callback;
         MainActivity activity = launchCallback.activity;
         SharedPreferences preferences = launchCallback.preferences;
         // Only continue while the activity is at least started
         if (activity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
            StartupManager.init(activity);
            StartupManager manager = StartupManager.Holder.INSTANCE;
            AppHelper.getBackgroundExecutor().execute(new StartupTask(manager));
            // LockActivity is started for request code 2 only when the lock preference is on and
            // LockState.unlocked is false; otherwise continueLaunch runs directly.
            if (preferences.getBoolean("PreferenceLockEnabled", false) && !LockState.unlocked) {
               activity.startActivityForResult(new Intent(activity, LockActivity.class), 2);
            } else {
               activity.continueLaunch();
            }
         }
      }
   }

   public LaunchAnimationListener(ViewGroup viewGroup, View view, LaunchCallback callback) {
      this.container = viewGroup;
      this.targetView = view;
      this.callback = callback;
   }
}

/*
 * Callback that receives a view and an event and returns a boolean.
 */
package com.calvotro.daysmatter;

import android.view.View;

public interface ViewEventHandler {
  boolean onViewEvent(View sender, ViewEvent evt);
  abstract class ViewEvent {
  }
}

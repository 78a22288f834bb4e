package com.calvotro.daysmatter;

import android.content.Context;
import android.os.MessageQueue;

/**
 * Refreshes widgets the first time the message queue goes idle.
 */
public final class IdleRefreshHandler implements MessageQueue.IdleHandler {
  public final Context context;

  public IdleRefreshHandler(Context context) {
    this.context = context;
  }

  @Override
  public boolean queueIdle() {
    DateCardUtils.refreshAllWidgets(context);
    // Runs once; the handler is then removed from the queue.
    return false;
  }
}

/*
 * Updates the app record for one event record, readying storage and starting tracking first.
 */
package com.calvotro.daysmatter;

public final class ItemRunnable implements Runnable {

  public final Host owner;
  public final EventRecord item;

  public ItemRunnable(Host host, EventRecord eventRecord) {
    owner = host;
    item = eventRecord;
  }

  @Override
  public final void run() {
    owner.serviceContext.ensureStorageReady();
    ServiceContext serviceContext = owner.serviceContext;
    EventRecord item = this.item;
    serviceContext.getServices().startTracking();
    // Both checks throw before the update: the context must be initialized and the appId
    // non-empty.
    serviceContext.checkInitialized();
    Preconditions.checkNotEmpty(item.appId);
    serviceContext.updateAppRecord(item);
  }
}

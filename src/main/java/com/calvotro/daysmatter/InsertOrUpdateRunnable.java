/*
 * Applies a conditional user property change for a known event record on the owner's service
 * context, after readying storage.
 */
package com.calvotro.daysmatter;

public final class InsertOrUpdateRunnable implements Runnable {

  public final Host owner;
  public final ConditionalUserProperty2 request;
  public final EventRecord item;

  public InsertOrUpdateRunnable(Host host, ConditionalUserProperty2 conditionalUserProperty2,
      EventRecord eventRecord) {
    owner = host;
    request = conditionalUserProperty2;
    item = eventRecord;
  }

  @Override
  public final void run() {
    owner.serviceContext.ensureStorageReady();
    // A null trigger event value selects removal; any non-null value sets the property instead.
    if (request.triggerEvent.getValue() == null) {
      owner.serviceContext
          .removeConditionalUserProperty(request, item);
    } else {
      owner.serviceContext.setConditionalUserProperty(request, item);
    }
  }
}

/*
 * Resolves app metadata from the request's own appId, then removes or sets the conditional user
 * property against it, after readying storage.
 */
package com.calvotro.daysmatter;

import java.util.Objects;

public final class LookupRunnable implements Runnable {

  public final Host owner;
  public final ConditionalUserProperty2 request;

  public LookupRunnable(Host host, ConditionalUserProperty2 conditionalUserProperty2) {
    owner = host;
    request = conditionalUserProperty2;
  }

  @Override
  public final void run() {
    owner.serviceContext.ensureStorageReady();
    // A null trigger event value means removal; otherwise the property is set.
    if (request.triggerEvent.getValue() == null) {
      ServiceContext serviceContext = owner.serviceContext;
      String conditionalUserProp = request.appId;
      Objects.requireNonNull(serviceContext);
      EventRecord event = serviceContext.buildAppMetadata(conditionalUserProp);
      // When no metadata is found for the appId, the change is skipped without error, in both
      // branches.
      if (event != null) {
        serviceContext.removeConditionalUserProperty(request, event);
      }
    } else {
      ServiceContext serviceContext = owner.serviceContext;
      String s = request.appId;
      Objects.requireNonNull(serviceContext);
      EventRecord record = serviceContext.buildAppMetadata(s);
      if (record != null) {
        serviceContext.setConditionalUserProperty(request, record);
      }
    }

  }
}

/*
 * Deferred read that returns the database's loadValue for the record's appId with the given key
 * and tag, after storage is readied.
 */
package com.calvotro.daysmatter;

import java.util.concurrent.Callable;

public final class LoadCallable implements Callable {


  public final Host owner;
  public final EventRecord item;
  public final String key;
  public final String tag;

  public LoadCallable(Host host, EventRecord eventRecord, String str, String str2) {
    owner = host;
    item = eventRecord;
    key = str;
    tag = str2;
  }

  @Override
  public final Object call() throws Exception {
    // Readiness comes first so the database is usable.
    owner.serviceContext.ensureStorageReady();
    return owner.serviceContext.getDatabase()
        .loadValue(item.appId, key, tag);
  }
}

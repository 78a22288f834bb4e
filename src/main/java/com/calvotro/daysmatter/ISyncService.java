/*
 * Declares the calls of an Android IInterface service for saving, querying and listing records and
 * entries, logging events, fetching payloads and managing callbacks. Most calls take an
 * EventRecord as their last or only argument. Every method declares RemoteException, so callers
 * must handle it.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ISyncService extends IInterface {
    void cancelRequests(EventRecord eventRecord) throws RemoteException;

    byte[] getPayload(TimestampedEvent timestampedEvent, String key) throws RemoteException;

    List<ConditionalUserProperty> listEntries(String source, String name, String filter) throws RemoteException;

    /**
     * Same result type as listEntries, but takes an EventRecord in place of the leading source
     * string.
     */
    List<ConditionalUserProperty> listEntriesByName(String name, String filter, EventRecord eventRecord) throws RemoteException;

    String getStatus(EventRecord eventRecord) throws RemoteException;

    /**
     * Differs from queryRecordsByKey in taking an EventRecord rather than a leading source string.
     */
    List<RecordEntry> queryRecords(String name, String filter, boolean includeAll, EventRecord eventRecord) throws RemoteException;

    List<RecordEntry> queryRecordsByKey(String source, String name, String filter, boolean includeAll) throws RemoteException;

    /**
     * Paired with unregisterCallback, which takes the same EventRecord argument.
     */
    void registerCallback(EventRecord eventRecord) throws RemoteException;

    void submitRecord(EventRecord eventRecord) throws RemoteException;

    void saveEntry(ConditionalUserProperty conditionalUserProperty, EventRecord eventRecord) throws RemoteException;

    void saveRecordEntry(RecordEntry recordEntry, EventRecord eventRecord) throws RemoteException;

    void logEvent(TimestampedEvent timestampedEvent, EventRecord eventRecord) throws RemoteException;

    void applyBundle(Bundle bundle, EventRecord eventRecord) throws RemoteException;

    /**
     * One of the few calls with no EventRecord.
     */
    void updateTimestamp(long timestamp, String name, String value, String source) throws RemoteException;

    void unregisterCallback(EventRecord eventRecord) throws RemoteException;
}

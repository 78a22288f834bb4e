/*
 * Keeps tracking state for one titled item in an ItemRegistry, keyed by integer ids: done and
 * enabled bit flags, the latest timestamp per id, and a list of history values per id. applyUpdate
 * folds one ItemUpdate into that state, dividing incoming timestamp and history values by 1000
 * before storing them. getProto turns the whole state into a StoreProto that holds a nested
 * Backup. The two constructors differ: the full one restores given state and starts inactive,
 * while the short one starts empty and active.
 */
package com.calvotro.daysmatter;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class TrackedItem {
    public final ItemRegistry group;
    public boolean active;
    public BitSet doneFlags;
    public BitSet enabledFlags;
    public Map<Integer, List<Long>> history;
    public Backup meta;
    public String title;
    public Map<Integer, Long> timestamps;

    /**
     * Stores the given bit sets and timestamp map by reference, but rebuilds history so each
     * initial value becomes a one-element list, e.g. {3: 42} becomes {3: [42]}; active starts
     * false.
     */
    public TrackedItem(ItemRegistry group, String title, Backup meta, BitSet doneFlags, BitSet enabledFlags, Map<Integer, Long> timestamps, Map<Integer, Long> initialHistory, /* synthetic 8th param */ EnumSwitchMaps2 unused) {
        this.group = group;
        this.title = title;
        this.doneFlags = doneFlags;
        this.enabledFlags = enabledFlags;
        this.timestamps = timestamps;
        this.history = new IntKeyMap<>();
        for (Integer key : initialHistory.keySet()) {
            ArrayList<Long> values = new ArrayList<>();
            values.add(initialHistory.get(key));
            this.history.put(key, values);
        }
        this.active = false;
        this.meta = meta;
    }

    public final StoreProto getProto(int id) {
        LiteMessage.Builder builder = StoreProto.newBuilder();
        // Every setter on a builder in this method is preceded by this guard, which calls
        // copyOnWrite and clears isBuilt whenever the builder is marked as built.
        if (builder.isBuilt) {
            builder.copyOnWrite();
            builder.isBuilt = false;
        }
        StoreProto.setId((StoreProto) builder.instance, id);
        boolean active = this.active;
        if (builder.isBuilt) {
            builder.copyOnWrite();
            builder.isBuilt = false;
        }
        StoreProto.setActive((StoreProto) builder.instance, active);
        Backup meta = this.meta;
        // meta is set only when non-null, so a null meta leaves that field unset.
        if (meta != null) {
            if (builder.isBuilt) {
                builder.copyOnWrite();
                builder.isBuilt = false;
            }
            StoreProto.setMeta((StoreProto) builder.instance, meta);
        }
        LiteMessage.Builder backupBuilder = Backup.newBuilder();
        // doneFlags are written as settings and enabledFlags as sort orders, both first turned
        // into long lists by BundleHelper.toLongList.
        List<Long> longList = BundleHelper.toLongList(this.doneFlags);
        if (backupBuilder.isBuilt) {
            backupBuilder.copyOnWrite();
            backupBuilder.isBuilt = false;
        }
        Backup.addAllSettings((Backup) backupBuilder.instance, longList);
        List<Long> longList2 = BundleHelper.toLongList(this.enabledFlags);
        if (backupBuilder.isBuilt) {
            backupBuilder.copyOnWrite();
            backupBuilder.isBuilt = false;
        }
        Backup.addAllSortOrders((Backup) backupBuilder.instance, longList2);
        // Each timestamp entry becomes one IndexedTimestamp with index = key and timestamp =
        // value, in keySet iteration order; when timestamps is null, timestampList stays null and
        // is passed to addAllEntries as is.
        ArrayList timestampList = null;
        if (this.timestamps != null) {
            ArrayList<IndexedTimestamp> tsList = new ArrayList<>(this.timestamps.size());
            for (Integer ts : this.timestamps.keySet()) {
                int tsKey = ts;
                LiteMessage.Builder tsBuilder = IndexedTimestamp.newBuilder();
                if (tsBuilder.isBuilt) {
                    tsBuilder.copyOnWrite();
                    tsBuilder.isBuilt = false;
                }
                IndexedTimestamp.setIndex((IndexedTimestamp) tsBuilder.instance, tsKey);
                long tsVal = this.timestamps.get(tsKey);
                if (tsBuilder.isBuilt) {
                    tsBuilder.copyOnWrite();
                    tsBuilder.isBuilt = false;
                }
                IndexedTimestamp.setTimestamp((IndexedTimestamp) tsBuilder.instance, tsVal);
                tsList.add((IndexedTimestamp) tsBuilder.build());
            }
            timestampList = tsList;
        }
        if (backupBuilder.isBuilt) {
            backupBuilder.copyOnWrite();
            backupBuilder.isBuilt = false;
        }
        Backup.addAllEntries((Backup) backupBuilder.instance, timestampList);
        // A null history map becomes an empty list, so addAllHistories always gets a list.
        List histList = null;
        if (this.history == null) {
            histList = Collections.emptyList();
        } else {
            ArrayList<DayCountList> histProtoList = new ArrayList<>(this.history.size());
            for (Integer histKey : this.history.keySet()) {
                LiteMessage.Builder histBuilder = DayCountList.newBuilder();
                int histKeyVal = histKey;
                if (histBuilder.isBuilt) {
                    histBuilder.copyOnWrite();
                    histBuilder.isBuilt = false;
                }
                // The history key goes into the count field; a key whose list is null still yields
                // a DayCountList, with a count and no values.
                DayCountList.setCount((DayCountList) histBuilder.instance, histKeyVal);
                List<Long> histEntries = this.history.get(histKey);
                if (histEntries != null) {
                    // Sorts the stored list in place.
                    Collections.sort(histEntries);
                    if (histBuilder.isBuilt) {
                        histBuilder.copyOnWrite();
                        histBuilder.isBuilt = false;
                    }
                    DayCountList.addAllValues((DayCountList) histBuilder.instance, histEntries);
                }
                histProtoList.add((DayCountList) histBuilder.build());
            }
            histList = histProtoList;
        }
        if (backupBuilder.isBuilt) {
            backupBuilder.copyOnWrite();
            backupBuilder.isBuilt = false;
        }
        Backup.addAllHistories((Backup) backupBuilder.instance, histList);
        if (builder.isBuilt) {
            builder.copyOnWrite();
            builder.isBuilt = false;
        }
        StoreProto.setBackup((StoreProto) builder.instance, (Backup) backupBuilder.build());
        return (StoreProto) builder.build();
    }

    /**
     * The id from getId indexes every structure; a null field in the update leaves that part of
     * the state unchanged.
     */
    public final void applyUpdate(ItemUpdate update) {
        int key = update.getId();
        Boolean done = update.done;
        if (done != null) {
            this.doneFlags.set(key, done);
        }
        Boolean enabled = update.enabled;
        if (enabled != null) {
            this.enabledFlags.set(key, enabled);
        }
        if (update.timestamp != null) {
            Long currentTs = this.timestamps.get(key);
            // The stored value is the timestamp divided by 1000, and it replaces the current one
            // only if strictly greater: with 5000 stored, 5001000 gives 5001 and is kept, while
            // 4999000 gives 4999 and is dropped.
            long newTs = update.timestamp / 1000L;
            if (currentTs == null || newTs > currentTs) {
                this.timestamps.put(key, newTs);
            }
        }
        if (update.historyEntry != null) {
            // A missing list is created and stored before use, so later adds land in the map.
            List<Long> historyValues = this.history.get(key);
            if (historyValues == null) {
                historyValues = new ArrayList<>();
                this.history.put(key, historyValues);
            }
            // Both clears run before the new entry is added, so a clearing update leaves only that
            // entry in the list.
            boolean clearHistory = update.isClearHistory();
            if (clearHistory) {
                historyValues.clear();
            }
            // This clear needs the service flag, the per-title config flag and
            // isClearHistoryOnChange all to be true.
            if (ServiceFlagHolder.isEnabled() && this.group.settings.flags.getBoolean(this.title, ConfigKeys.useBundleTimestampForEventCountFilters) && update.isClearHistoryOnChange()) {
                historyValues.clear();
            }
            // With both flags on, the divided value is added only if absent: with [5] stored, 5400
            // gives 5 and is skipped; otherwise duplicates are appended.
            if (ServiceFlagHolder.isEnabled() && this.group.settings.flags.getBoolean(this.title, ConfigKeys.useBundleTimestampForEventCountFilters)) {
                long bundleTimestamp = update.historyEntry / 1000L;
                if (!historyValues.contains(bundleTimestamp)) {
                    historyValues.add(Long.valueOf(update.historyEntry.longValue() / 1000L));
                }
            } else {
                historyValues.add(Long.valueOf(update.historyEntry / 1000L));
            }
        }
    }

    /**
     * Starts with empty flags, timestamp and history maps, and active set to true.
     */
    public TrackedItem(ItemRegistry group, String title, EnumSwitchMaps2 unused) {
        this.group = group;
        this.title = title;
        this.active = true;
        this.doneFlags = new BitSet();
        this.enabledFlags = new BitSet();
        this.timestamps = new IntKeyMap<>();
        this.history = new IntKeyMap<>();
    }
}

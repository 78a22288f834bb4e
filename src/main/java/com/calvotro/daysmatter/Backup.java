/*
 * Holds four repeated fields: two lists of longs, a list of Timestamp values and a list of
 * DayCountList values. Static helpers change a given Backup's lists in place, and getters read
 * them. Each add or remove helper first checks a flag on the current list. When the flag is not
 * set, it swaps in a copy from oOo0O00 before writing, so a list that reports itself unchangeable
 * is never written. OooOOOo answers the base class's numbered requests, and the static block
 * registers DEFAULT_INSTANCE once the class loads.
 */
package com.calvotro.daysmatter;

import java.util.List;
import java.util.Objects;

public final class Backup extends oOo0O00<Backup, Backup.Builder> implements oOoOOo0o {
    /**
     * Built lazily in OooOOOo case 5 by double-checked locking; volatile so a thread that reads it
     * non-null sees the fully constructed parser.
     */
    private static volatile oOoOOoo<Backup> PARSER;
    /**
     * Returned by getDefaultInstance, getInstance and OooOOOo case 4, and both Builder
     * constructors start from it.
     */
    private static final Backup DEFAULT_INSTANCE = new Backup();
    /**
     * Starts as the shared oOoOOO0O.OooO0oO list; clearDayIds points back to that same list
     * instead of emptying the current one.
     */
    private oOoOO000 dayIds_ = oOoOOO0O.OooO0oO;
    private oOoO<Timestamp> entries_ = (oOoO<Timestamp>) (oOoO) oOoOo000.OooO0oO;
    private oOoOO000 sortOrders_ = oOoOOO0O.OooO0oO;
    private oOoO<DayCountList> settings_ = (oOoO<DayCountList>) (oOoO) oOoOo000.OooO0oO;

    public static final class Builder extends oOo0O00.OooO0O0<Backup, Builder> implements oOoOOo0o {
        public Builder(FieldTypeSwitchMap switchMap) {
            super(Backup.getInstance());
        }

        public Builder() {
            super(Backup.getInstance());
        }
    }

    public static Builder newBuilder() {
        // The cast expects a Backup.Builder, which is what OooOOOo case 2 creates.
        return (Builder) DEFAULT_INSTANCE.OooOOoo();
    }

    public static Backup getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void clearDayIds(Backup backup) {
        Objects.requireNonNull(backup);
        // Reassigning the field leaves the old list object untouched, so a list taken earlier from
        // getDayIdsList keeps its elements.
        backup.dayIds_ = oOoOOO0O.OooO0oO;
    }

    public static void addAllDayIds(Backup backup, Iterable iterable) {
        oOoOO000 dayIds = backup.dayIds_;
        // Copy an immutable list before changing it.
        if (!((oOOooOO) dayIds).OooO0Oo) {
            // A false OooO0Oo sends the list through oOo0O00.OooOOOO, and the result becomes the
            // field that the append below writes into.
            backup.dayIds_ = oOo0O00.OooOOOO(dayIds);
        }
        // Appends in the iterable's order; an empty iterable still triggers the copy above but
        // adds nothing.
        oOOooO0O.OooO(iterable, backup.dayIds_);
    }

    public static void clearSortOrders(Backup backup) {
        Objects.requireNonNull(backup);
        backup.sortOrders_ = oOoOOO0O.OooO0oO;
    }

    public static void addAllSortOrders(Backup backup, Iterable iterable) {
        oOoOO000 sortOrders = backup.sortOrders_;
        if (!((oOOooOO) sortOrders).OooO0Oo) {
            backup.sortOrders_ = oOo0O00.OooOOOO(sortOrders);
        }
        oOOooO0O.OooO(iterable, backup.sortOrders_);
    }

    /**
     * Copies first when OooO00o() is false, then removes by index, so i must lie in
     * 0..getEntriesCount()-1.
     */
    public static void removeEntry(Backup backup, int i) {
        oOoO<Timestamp> entries = backup.entries_;
        if (!entries.OooO00o()) {
            backup.entries_ = oOo0O00.OooOOO(entries);
        }
        // Because i is a primitive int, this is List.remove(int); later elements shift down by
        // one.
        backup.entries_.remove(i);
    }

    public static void addAllEntries(Backup backup, Iterable iterable) {
        oOoO<Timestamp> entries = backup.entries_;
        if (!entries.OooO00o()) {
            backup.entries_ = oOo0O00.OooOOO(entries);
        }
        oOOooO0O.OooO(iterable, backup.entries_);
    }

    public static void removeSetting(Backup backup, int i) {
        oOoO<DayCountList> settings = backup.settings_;
        if (!settings.OooO00o()) {
            backup.settings_ = oOo0O00.OooOOO(settings);
        }
        backup.settings_.remove(i);
    }

    public static void addAllSettings(Backup backup, Iterable iterable) {
        oOoO<DayCountList> settings = backup.settings_;
        if (!settings.OooO00o()) {
            backup.settings_ = oOo0O00.OooOOO(settings);
        }
        oOOooO0O.OooO(iterable, backup.settings_);
    }

    /**
     * Hands back the field itself, so if a later add helper replaces the field with a copy, the
     * caller keeps the old list.
     */
    public List<Long> getDayIdsList() {
        return this.dayIds_;
    }

    public int getDayIdsCount() {
        return ((oOoOOO0O) this.dayIds_).size();
    }

    public List<Long> getSortOrdersList() {
        return this.sortOrders_;
    }

    public int getSortOrdersCount() {
        return ((oOoOOO0O) this.sortOrders_).size();
    }

    public Timestamp getEntry(int i) {
        return this.entries_.get(i);
    }

    public List<Timestamp> getEntriesList() {
        return this.entries_;
    }

    public int getEntriesCount() {
        return this.entries_.size();
    }

    public DayCountList getSetting(int i) {
        return this.settings_.get(i);
    }

    public List<DayCountList> getSettingsList() {
        return this.settings_;
    }

    public int getSettingsCount() {
        return this.settings_.size();
    }

    // Generated dispatch: new message, new builder, schema info, default instance, parser, initialization state.
    @Override
    public final Object OooOOOo(int i, Object obj, Object obj2) {
        // SWITCH_MAP is indexed by i - 1, so request numbers start at 1, and the mapped value, not
        // i, picks the branch.
        switch (FieldTypeSwitchMap.SWITCH_MAP[i - 1]) {
            case 1:
                return new Backup();
            case 2:
                return new Builder((FieldTypeSwitchMap) null);
            case 3:
                // The class entries in the array name the element types of entries_ and settings_.
                return new oOoOo00O(DEFAULT_INSTANCE, "", new Object[]{"", "", "", Timestamp.class, "", DayCountList.class});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                oOoOOoo<Backup> parser = PARSER;
                if (parser == null) {
                    // The second read inside the lock stops two threads that both saw null from
                    // each creating a parser.
                    synchronized (Backup.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new oOo0O00.OooO00o<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                // Case 6 returns the constant byte 1 without looking at any field; case 7 ignores
                // both arguments.
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Static initializers run in textual order, so DEFAULT_INSTANCE is already built when it
        // is registered here.
        oOo0O00.OooOOo(Backup.class, DEFAULT_INSTANCE);
    }

    /**
     * Same object as getDefaultInstance; the Builder constructors start from this one.
     */
    public static Backup getInstance() {
        return DEFAULT_INSTANCE;
    }
}

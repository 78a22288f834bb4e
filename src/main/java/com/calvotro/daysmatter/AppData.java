/*
 * Holds one app data message: a version, revision, archived flag, title, owner and lists of
 * labels, entries, dashboards and day data sets. Callers read it through getters and change it
 * through static helpers. dynamicMethod picks a case through SettingsSwitchMap and returns a new
 * instance, a builder, the field layout, the default instance or a lazily made parser. Every list
 * field starts as the one shared EmptyLists.EMPTY_LIST, and setEntry swaps in a mutable copy when
 * isModifiable reports false. Presence of version and revision is kept as bits in bitField.
 */
package com.calvotro.daysmatter;

import java.util.List;
import java.util.Objects;

public final class AppData extends
        ProtoMessage<AppData, AppData.Builder> implements
        ProtoMessageOrBuilder {
    /**
     * Presence bits: 0x1 marks version and 0x2 marks revision, as read by hasVersion and
     * hasRevision.
     */
    private int bitField;
    private long version_;
    private int revision_;
    private boolean archived_;
    private String title_ = "";
    private ProtoList<Label> labels_ = (ProtoList<Label>) (ProtoList) EmptyLists.EMPTY_LIST;
    /**
     * labels_ is already assigned when this initializer runs, so this field starts as that same
     * shared empty list.
     */
    private ProtoList<Entry> entries_ = (ProtoList<Entry>) (ProtoList) labels_;
    private ProtoList<Dashboard> dashboards_ = (ProtoList<Dashboard>) (ProtoList) labels_;
    private String owner_ = "";
    private ProtoList<DayDataSet> dayData_ = (ProtoList<DayDataSet>) (ProtoList) labels_;

    /**
     * Points the field at the shared empty list instead of clearing in place, so a list object
     * obtained earlier from getDashboardsList is left as it was.
     */
    public static void clearDashboards(AppData data) {
        Objects.requireNonNull(data);
        data.dashboards_ = (ProtoList<Dashboard>) (ProtoList) EmptyLists.EMPTY_LIST;
    }

    /**
     * Copies the list first when isModifiable is false, then replaces one element. Set follows the
     * List contract and does not grow the list, so index must be below getEntriesCount(); on an
     * empty list every index fails.
     */
    public static void setEntry(AppData data, int index, Entry value) {
        Objects.requireNonNull(data);
        ProtoList<Entry> entries = data.entries_;
        if (!entries.isModifiable()) {
            data.entries_ = ProtoMessage.mutableCopy(entries);
        }
        data.entries_.set(index, value);
    }

    // The switch map turns the requested method into one of the case numbers below.
    @SuppressWarnings("unchecked")
    @Override
    public final Object dynamicMethod(
            int method, Object arg0, Object arg1) {
        // method is one-based here: method 4 reads SWITCH_MAP[3], which SettingsSwitchMap sets to
        // 1, and returns a new AppData. A slot left at 0 reaches default and throws, and method 0
        // or one past the table length throws ArrayIndexOutOfBoundsException.
        switch (SettingsSwitchMap.SWITCH_MAP[method - 1]) {
            case 1: {
                return new AppData();
            }
            case 2: {
                return new Builder(null);
            }
            case 3: {
                // The element classes Label, Entry, Dashboard and DayDataSet appear in the same
                // order as the list fields are declared. They go to MessageInfo together with the
                // info string.
                Object[] objects = new Object[]{
                        "",
                        "",
                        "",
                        "",
                        "",
                        Label.class,
                        "",
                        Entry.class,
                        "",
                        Dashboard.class,
                        "",
                        "",
                        "",
                        DayDataSet.class
                };
                String info =
                        "";
                return new MessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 4: {
                return DEFAULT_INSTANCE;
            }
            case 5: {
                Parser<AppData> parser = PARSER;
                // Double-checked locking: once PARSER is set, the volatile read skips the lock.
                // The second read inside the lock keeps two threads from each creating a parser.
                if (parser == null) {
                    synchronized (AppData.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<AppData>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case 6: {
                // This case answers 1 without looking at any field of the instance.
                return (byte) 1;
            }
            case 7: {
                return null;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }

    private static final AppData DEFAULT_INSTANCE;

    static {
        // DEFAULT_INSTANCE is set during class initialization, so it is non-null before newBuilder
        // or a Builder constructor can use it.
        AppData defaultInstance = new AppData();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(
                AppData.class, defaultInstance);
    }

    public static AppData.Builder newBuilder() {
        // Casts whatever createBuilder returns to this class's Builder.
        return (AppData.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static AppData getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<AppData> PARSER;

    public final boolean hasVersion() {
        return (bitField & 0x00000001) != 0;
    }

    public final Entry getEntries(int index) {
        return entries_.get(index);
    }

    public final boolean hasRevision() {
        return (bitField & 0x00000002) != 0;
    }

    public final long getVersion() {
        return version_;
    }

    public final String getTitle() {
        return title_;
    }

    public final int getEntriesCount() {
        return entries_.size();
    }

    /**
     * Returns the field itself rather than a copy.
     */
    public final List<Label> getLabelsList() {
        return labels_;
    }

    public final List<Dashboard> getDashboardsList() {
        return dashboards_;
    }

    public final boolean isArchived() {
        return archived_;
    }

    public static final class Builder extends
            ProtoMessage.MessageBuilder<
                    AppData, Builder> implements
            ProtoMessageOrBuilder {
        /**
         * The parameter only tells this constructor apart from the no-argument one. dynamicMethod
         * passes null, and the value is never read.
         */
        public Builder(SettingsSwitchMap unused) {
            super(AppData.getDefaultInstanceForType());
        }

        public Builder() {
            super(AppData.getDefaultInstanceForType());
        }

    }

    public static AppData getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}

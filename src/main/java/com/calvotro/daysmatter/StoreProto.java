/*
 * Message holding a version, two Backup messages and an auto-sync flag, each with its own presence
 * bit set by a static setter. getBackup and getRestore return Backup's default instance while the
 * field is null, so readers do not get null. dynamicMethod picks its case through
 * StoreProtoSwitchMap, the table BundleBuilder also uses.
 */
package com.calvotro.daysmatter;

import java.util.Objects;

public final class StoreProto extends ProtoMessage<StoreProto, StoreProto.Builder>
        implements ProtoMessageOrBuilder {
    /**
     * Presence bits: 0x1 for version, 0x2 for backup, 0x4 for restore and 0x8 for auto sync.
     */
    private int bitField;
    private int version_;
    private Backup backup_;
    private Backup restore_;
    private boolean autoSync_;

    /**
     * Sets the bit and the value together. A null proto throws NullPointerException at the first
     * field access.
     */
    public static void setAutoSync(StoreProto proto, boolean value) {
        proto.bitField |= 0x00000008;
        proto.autoSync_ = value;
    }

    /**
     * Stores value as given after the null check on proto and marks bit 0x2. If value is null,
     * getBackup then returns the default instance.
     */
    public static void setBackup(StoreProto proto, Backup value) {
        Objects.requireNonNull(proto);
        proto.backup_ = value;
        proto.bitField |= 0x00000002;
    }

    public static void setRestore(StoreProto proto, Backup value) {
        Objects.requireNonNull(proto);
        // Throws NullPointerException on a null value before the field or bit changes.
        value.getClass();
        proto.restore_ = value;
        proto.bitField |= 0x00000004;
    }

    public static void setVersion(StoreProto proto, int value) {
        proto.bitField |= 0x00000001;
        proto.version_ = value;
    }

    // The switch map turns the requested method into one of the case numbers below.
    @SuppressWarnings("unchecked")
    @Override
    public final Object dynamicMethod(
            int method, Object arg0, Object arg1) {
        // Example: method 1 reads SWITCH_MAP[0], which is 6, and returns the byte 1.
        switch (StoreProtoSwitchMap.SWITCH_MAP[method - 1]) {
            case 1: {
                return new StoreProto();
            }
            case 2: {
                return new Builder(null);
            }
            case 3: {
                Object[] objects = new Object[]{
                        "",
                        "",
                        "",
                        "",
                        ""
                };
                String info =
                        "";
                return new MessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 4: {
                return DEFAULT_INSTANCE;
            }
            case 5: {
                Parser<StoreProto> parser = PARSER;
                // Volatile read first, then a second read under the class lock, so at most one
                // parser is created.
                if (parser == null) {
                    synchronized (StoreProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<StoreProto>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case 6: {
                return (byte) 1;
            }
            case 7: {
                return null;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }

    private static final StoreProto DEFAULT_INSTANCE;

    static {
        StoreProto defaultInstance = new StoreProto();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(
                StoreProto.class, defaultInstance);
    }

    private static volatile Parser<StoreProto> PARSER;

    public static StoreProto.Builder newBuilder() {
        return (StoreProto.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public final boolean hasVersion() {
        return (bitField & 0x00000001) != 0;
    }

    public final int getVersion() {
        return version_;
    }

    public final Backup getBackup() {
        Backup backup = this.backup_;
        // Falls back to Backup.getDefaultInstance() when the field is null.
        return backup == null ? Backup.getDefaultInstance() : backup;
    }

    public final Backup getRestore() {
        Backup restore = this.restore_;
        return restore == null ? Backup.getDefaultInstance() : restore;
    }

    /**
     * Reads bit 0x4, which setRestore sets.
     */
    public final boolean hasRestore() {
        return (bitField & 0x00000004) != 0;
    }

    public final boolean hasAutoSync() {
        return (bitField & 0x00000008) != 0;
    }

    public final boolean getAutoSync() {
        return autoSync_;
    }

    public static final class Builder extends ProtoMessage.MessageBuilder<
            StoreProto, Builder> implements
            ProtoMessageOrBuilder {
        /**
         * The argument is ignored, and dynamicMethod passes null.
         */
        public Builder(StoreProtoSwitchMap unused) {
            super(StoreProto.getDefaultInstanceForType());
        }

        public Builder() {
            super(StoreProto.getDefaultInstanceForType());
        }

    }

    public static StoreProto getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}

package com.calvotro.daysmatter;

/**
 * Answers ServiceFlags. isServiceEnabled is always true, and isErrorEventLoggingEnabled unboxes a
 * boolean flag defined with default false.
 */
public final class ServiceErrorEventFlags implements ServiceFlags {

    public static final Flag2<Boolean> directlyMaybeLogErrorEventsFlag;

    @Override
    public final boolean isServiceEnabled(){
        return true;
    }
    @Override
    public final boolean isErrorEventLoggingEnabled(){
        return ((Boolean)directlyMaybeLogErrorEventsFlag.get()).booleanValue();
    }

    static{
        // This block runs on the class's first use, so the flag field is set before either method
        // can be called.
        FlagBuilder builder = new FlagBuilder(FlagNamespace.forPackage("com.google.android.gms.measurement"));
        directlyMaybeLogErrorEventsFlag = builder.defineBoolean("measurement.service.directly_maybe_log_error_events", false);
        builder.defineLong("measurement.id.service.directly_maybe_log_error_events", 0L);
    }
}

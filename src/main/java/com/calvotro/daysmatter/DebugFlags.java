package com.calvotro.daysmatter;

/**
 * Build flags read by the widgets (WidgetInfo). This build is a release build.
 */
public final class DebugFlags {
    public static final boolean DEBUG = false;

    private DebugFlags() {
    }
}

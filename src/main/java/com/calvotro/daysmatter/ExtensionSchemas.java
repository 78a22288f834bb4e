package com.calvotro.daysmatter;

public final class ExtensionSchemas {
    /**
     * LITE is always present. FULL may be null.
     */
    public static final ExtensionSchema<?> LITE = new LiteExtensionSchema();
    public static final ExtensionSchema<?> FULL;

    // The full-runtime schema is optional and stays null when its class is absent.
    static {
        ExtensionSchema extensionSchema = null;
        try {
            // Any reflective failure, including a missing no-argument constructor, leaves FULL
            // null, so callers must check for null before use.
            extensionSchema = (ExtensionSchema) Class.forName("com.google.protobuf.ExtensionSchemaFull").getDeclaredConstructor()
                    .newInstance();
        } catch (Exception e) {
        }
        FULL = extensionSchema;
    }
}

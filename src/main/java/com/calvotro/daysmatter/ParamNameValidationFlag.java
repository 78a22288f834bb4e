package com.calvotro.daysmatter;

/**
 * Implements FlagSource with one boolean flag defaulting to true. The flag is defined in a field
 * initializer when the class loads, and isEnabled returns its current value.
 */
public final class ParamNameValidationFlag implements FlagSource {
    public static final Flag2<Boolean> validateParamNamesFlag = new FlagBuilder(FlagNamespace.forPackage("com.google.android.gms.measurement")).defineBoolean("measurement.sdk.collection.validate_param_names_alphabetical", true);

    @Override
    public final boolean isEnabled() {
        return validateParamNamesFlag.get();
    }
}

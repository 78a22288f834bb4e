/*
 * Exposes the upload file-lock state check flag, which defaults to false, through FileLockSource;
 * isEnabled reads the current value on each call.
 */
package com.calvotro.daysmatter;

public final class FileLockFlag implements FileLockSource {
    public static final Flag2<Boolean> fileLockStateCheckFlag = new FlagBuilder(FlagNamespace.of("com.google.android.gms.measurement")).createBooleanFlag("measurement.upload.file_lock_state_check", false);

    @Override
    public final boolean isEnabled() {
        return fileLockStateCheckFlag.getValue().booleanValue();
    }
}

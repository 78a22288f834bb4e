package com.calvotro.daysmatter;

/**
 * Answers UploadFlag from one boolean flag in the measurement package namespace, defaulting to
 * false. The static block defines it on first class load, before isFileTruncateEnabled can run.
 */
public final class FileTruncateFlag implements UploadFlag {
    public static final Flag2<Boolean> fileTruncateFixFlag;

    @Override
    public final boolean isFileTruncateEnabled(){
        return fileTruncateFixFlag.get();
    }

    static{
        fileTruncateFixFlag = new FlagBuilder(FlagNamespace.forPackage("com.google.android.gms.measurement")).defineBoolean("measurement.upload.file_truncate_fix", false);
    }
}

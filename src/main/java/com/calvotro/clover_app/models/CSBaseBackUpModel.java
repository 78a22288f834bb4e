package com.calvotro.clover_app.models;

import java.io.Serializable;

/**
 * What every app's backup snapshot holds besides its own lists: when it was made (read back from
 * the backup's JSON as "mTimeStamp") and the app version that wrote it, by which restoring
 * converts older backups.
 */
public class CSBaseBackUpModel implements Serializable {
    public long mTimeStamp;
    public int mVersionCode;

    public CSBaseBackUpModel(long timeStamp, int versionCode) {
        this.mTimeStamp = timeStamp;
        this.mVersionCode = versionCode;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public int getVersionCode() {
        return mVersionCode;
    }
}

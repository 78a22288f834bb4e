/*
 * Pairs an UpdateInfoModel with a success flag. Constructing with a model keeps mIsSuccess at
 * true, while the boolean constructor sets only the flag and leaves mInfo null; both setters
 * return this.
 */
package com.calvotro.clover_app.models;

public class CSMessageUpdateInfo {
    public UpdateInfoModel mInfo;
    public boolean mIsSuccess = true;

    public CSMessageUpdateInfo(UpdateInfoModel updateInfoModel){
        mInfo = updateInfoModel;
    }

    public CSMessageUpdateInfo(boolean success){
        mIsSuccess = success;
    }

    public UpdateInfoModel getInfo() {
        return mInfo;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public CSMessageUpdateInfo setInfo(UpdateInfoModel info) {
        mInfo = info;
        return this;
    }

    public CSMessageUpdateInfo setSuccess(boolean success) {
        mIsSuccess = success;
        return this;
    }
}

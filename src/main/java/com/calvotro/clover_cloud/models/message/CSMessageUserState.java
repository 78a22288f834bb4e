/*
 * Carries the result of a user operation: a success flag, failure text, alert text, and flags for
 * logging out and for checking the double-auth policy. The constructors cover the empty,
 * failure-text and plain success-or-failure cases, and the setters return this so they can be
 * chained.
 */
package com.calvotro.clover_cloud.models.message;

public class CSMessageUserState {
    private String mFailText;
    /** 非登录状态 */
    private boolean mNeedLogOut;

    /** 普通消息 */
    private String mAlertText;
    private boolean mIsSuccess;
    /**
     * No constructor or setter in this class assigns it, so objects built only through this class
     * read false.
     */
    private boolean mNeedCheckDoubleAuthPolicy;

    public CSMessageUserState() { }

    /**
     * Supplying failure text always marks the result as unsuccessful.
     */
    public CSMessageUserState(String failText) {
        mFailText = failText;
        mIsSuccess = false;
    }

    public CSMessageUserState(boolean isSuccess) {
        mIsSuccess = isSuccess;
    }

    public String getAlertText() {
        return mAlertText;
    }

    public String getFailText() {
        return mFailText;
    }

    public boolean isNeedCheckDoubleAuthPolicy() {
        return mNeedCheckDoubleAuthPolicy;
    }

    public boolean isNeedLogOut() {
        return mNeedLogOut;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public CSMessageUserState setAlertText(String alertText) {
        mAlertText = alertText;
        return this;
    }

    public CSMessageUserState setFailText(String failText) {
        mFailText = failText;
        return this;
    }

    public CSMessageUserState setNeedLogOut(boolean needLogOut) {
        mNeedLogOut = needLogOut;
        return this;
    }

    public CSMessageUserState setSuccess(boolean success) {
        mIsSuccess = success;
        return this;
    }
}

/*
 * Keeps one shared HiWearHelper for the process, created on the first getInstance call.
 */
package com.calvotro.daysmatter.hmUtils;

import android.content.Context;

public class HiWearHelper {

    public void unRegisterConnectListener() {
    }

    public void pushMessage() {
    }

    public void pushMessage(Boolean haveCover) {
    }

    /**
     * Checks INSTANCE before taking the class lock and again inside it, so callers skip locking
     * once it is set, and two racing callers cannot both create an instance.
     */
    public static HiWearHelper getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (HiWearHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HiWearHelper();
                }
            }
        }
        return INSTANCE;
    }

    private static volatile HiWearHelper INSTANCE = null;

    public static void tryShowHMRequestPage(Context context){
    }
}

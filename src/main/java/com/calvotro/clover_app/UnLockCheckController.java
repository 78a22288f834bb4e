/*
 * Static helpers for the unlock feature. They pick a theme entity to use as an unlock prompt, read
 * and set a persisted unlocked flag, and show a success toast.
 */
package com.calvotro.clover_app;

import android.content.Context;
import android.widget.Toast;

import com.calvotro.clover_app.helpers.AppPackageHelper;
import com.calvotro.clover_app.helpers.CSAppSharedPreferencesHelper;
import com.calvotro.clover_app.models.HonoredModel;

import java.util.List;
import java.util.Random;

public class UnLockCheckController {

    /**
     * Returns null for a null model or an empty unlock list. It also returns null if any entry
     * with lock value 2 has its bundle id installed. Otherwise it returns an entry picked at
     * random from the whole list, whatever its lock value; with three entries the index is 0, 1 or
     * 2.
     */
    public static HonoredModel.ThemesEntity getLockEntity(Context context, HonoredModel honoredModel) {
        if (honoredModel == null) {
            return null;
        }
        List<HonoredModel.ThemesEntity> unlock = honoredModel.getUnlock();
        if (unlock == null || unlock.size() == 0) {
            return null;
        }
        if (unlock.size() > 0) {
            for (HonoredModel.ThemesEntity lock : unlock) {
                if (lock.getLock() == 2) {
                    String bundle_id = lock.getBundle_id();
                    if (AppPackageHelper.isAppInstalled(context, bundle_id)) {
                        return null;
                    }
                }
            }
        }
        int size = unlock.size();
        return unlock.get(new Random().nextInt(size));
    }

    /**
     * Reads the flag written by setAppUnLocked, which only ever stores true.
     */
    public static boolean isAppUnLocked(Context context) {
        return CSAppSharedPreferencesHelper.getIsUnlock(context);
    }

    public static void setAppUnLocked(Context context) {
        CSAppSharedPreferencesHelper.setIsUnlock(context, true);
    }

    public static void showSuccessHint(Context context) {
        Toast.makeText(context, context.getString(R.string.cs_unlock_success), Toast.LENGTH_SHORT).show();
    }


}

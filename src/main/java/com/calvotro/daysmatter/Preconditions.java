package com.calvotro.daysmatter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

/**
 * Argument checks and resource lookups shared by the measurement engine.
 */
public final class Preconditions {

    public static String checkNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * The app's string resource of that name, or null when the app declares none.
     */
    public static String findStringResource(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            return null;
        }
        try {
            return resources.getString(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}

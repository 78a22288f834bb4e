package com.calvotro.daysmatter;

import android.content.Context;

/** Makes the list rows' settings for a screen (written from SettingItemListener). */
public final class ItemConfigFactory {
    private ItemConfigFactory() {
    }

    public static ItemConfig create(Context context) {
        return new ItemConfig();
    }
}

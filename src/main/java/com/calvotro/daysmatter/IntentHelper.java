package com.calvotro.daysmatter;

import android.content.Context;
import android.content.Intent;

/**
 * Intents for the app's screens.
 */
public final class IntentHelper {
    private IntentHelper() {
    }

    /** An intent for the screen cls carrying one int extra. */
    public static Intent intentWithExtra(Context context, Class<?> cls, String name, int value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(name, value);
        return intent;
    }
}

/*
 * Zero-argument Kotlin function that returns a new, empty HashMap from String to SkuDetails on
 * every invoke.
 */
package com.calvotro.daysmatter;

import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SkuDetailsMapFactory extends Lambda<HashMap<String, SkuDetails>> implements Function0<HashMap<String, SkuDetails>> {
    public static final SkuDetailsMapFactory INSTANCE;

    @Override
    public HashMap<String, SkuDetails> invoke() {
        return new HashMap<String, SkuDetails>();
    }

    public SkuDetailsMapFactory() {
        // Arity 0 tells the Kotlin Lambda base that the function takes no arguments.
        super(0);
    }
    static {
        SkuDetailsMapFactory instance = new SkuDetailsMapFactory();
        INSTANCE = instance;
    }


}

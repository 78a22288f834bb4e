/*
 * Zero-argument function whose invoke returns a new, empty HashMap of String to String on every
 * call; it is shared through INSTANCE.
 */
package com.calvotro.daysmatter;

import java.util.HashMap;
import kotlin.jvm.functions.Function0;

public final class StringMapFactory extends FunctionBase implements Function0{
    public static final StringMapFactory INSTANCE;

    @Override
    public Object invoke() {
        return new HashMap<String, String>();
    }

    public StringMapFactory() {
        super(0);
    }

    static {
        StringMapFactory instance = new StringMapFactory();
        INSTANCE = instance;
    }
}

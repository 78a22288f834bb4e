package com.calvotro.daysmatter;

import java.util.HashMap;

/**
 * Shared instance with no state. Each invoke returns a new empty map.
 */
public final class StringMapFactory extends FunctionBase implements Task<HashMap<String, String>>{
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

/*
 * Holds a fixed value with its class, key, name and prefix flag, and turns the class into a marker
 * on request. The delegate field is transient, so Java serialization skips it and it is not
 * restored with the binding.
 */
package com.calvotro.daysmatter;

import java.io.Serializable;

public abstract class BaseBinding implements MarkerGenericInterface, Serializable {
    public transient MarkerGenericInterface delegate;
    public final boolean withPrefix;
    public final String name;
    public final String key;
    public final Class type;
    public final Object value;

    public BaseBinding(Object value, Class type, String key, String name, boolean withPrefix) {
        this.value = value;
        this.type = type;
        this.key = key;
        this.name = name;
        this.withPrefix = withPrefix;
    }

    /**
     * A null type gives null. Otherwise withPrefix picks a prefixed marker with an empty string,
     * and false picks a plain type marker.
     */
    public BaseMarker resolve() {
        if (this.type == null) {
            return null;
        }
        if (this.withPrefix) {
            return new PrefixedMarker(this.type, "");
        }
        return new TypeMarker(this.type);
    }

    public static class Sentinel implements Serializable {
        public static final Sentinel instance = new Sentinel();
    }
}

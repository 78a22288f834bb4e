package com.calvotro.daysmatter;

import kotlin.coroutines.CoroutineContext;

public interface ProcessKeyElement extends CoroutineContext.Element
{

    /**
     * Always 0, set once when the interface is initialised.
     */
    int defaultValue = initialDefaultValue();

    static int initialDefaultValue() {
        return 0;
    }

    /**
     * Key under which a {@link ProcessKeyElement} is stored in a {@link CoroutineContext}.
     */
    final class ZeroKey
        implements ProcessKeyElement.Key<ProcessKeyElement> {

        public static final ZeroKey instance = new ZeroKey();
    }
}

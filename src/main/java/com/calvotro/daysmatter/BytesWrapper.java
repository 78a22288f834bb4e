package com.calvotro.daysmatter;

/**
 * Carries an object of this process (an activity, a context, a value) through the event
 * handler's interface.
 */
public final class BytesWrapper<T> extends IObjectWrapper.ObjectWrapperStub {
    public final T value;

    public BytesWrapper(T value) {
        this.value = value;
    }

    /**
     * The wrapped object, or null for a wrapper from another process.
     */
    public static Object unwrap(IObjectWrapper wrapper) {
        return wrapper instanceof BytesWrapper ? ((BytesWrapper<?>) wrapper).value : null;
    }
}

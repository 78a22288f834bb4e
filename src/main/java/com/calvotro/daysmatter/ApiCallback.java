package com.calvotro.daysmatter;

/**
 * Answer of a cloud request, the name the code uses for Retrofit's callback.
 */
public interface ApiCallback<T> extends retrofit2.Callback<T> {
}

package com.calvotro.daysmatter;

import retrofit2.Call;

/**
 * A Retrofit callback whose failures arrive through doOnFailure; the answer comes through
 * onResponse as usual.
 */
public abstract class ApiCallback2<T> implements retrofit2.Callback<T> {

    public abstract void doOnFailure(Call<T> call, Throwable t);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        doOnFailure(call, t);
    }
}

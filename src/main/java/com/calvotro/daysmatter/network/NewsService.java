/*
 * Retrofit interface for the news host: listNews fetches the news list for a language path segment
 * plus query parameters, and requestUrl fetches any absolute URL as a raw body.
 */
package com.calvotro.daysmatter.network;

import com.calvotro.clover_app.models.CSNewsModel;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface NewsService {

    /**
     * With encoded set, lang is put into the path as given without escaping, for example
     * "zh-hans".
     */
    @GET("/api/list/v3/android_mini/{lang}")
    Call<List<CSNewsModel>> listNews(@Path(value = "lang", encoded = true) String lang, @QueryMap Map<String, String> parameters);

    @GET
    Call<ResponseBody> requestUrl(@Url String urls);
}

/*
 * Retrofit interface for one GET that returns a news list; the language goes into the path as is,
 * and the map supplies the query parameters.
 */
package com.calvotro.daysmatter;

import com.calvotro.clover_app.models.CSNewsModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface NewsApi {

    @GET("/api/list/v3/android_mini/{lang}")
    Call<List<CSNewsModel>> fetchNewsList(@Path(value = "lang", encoded = true) String lang, @QueryMap Map<String, String> params);
}

package com.calvotro.clover_app.net;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Requests of CSBaseNetController. Each call is given its full URL, which replaces the base URL.
 */
public interface CSAppService {

    @GET
    Call<ResponseBody> getByUrl(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> postPhoneInfo(@Url String url, @FieldMap Map<String, String> body, @QueryMap Map<String, String> params);
}

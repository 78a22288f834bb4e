/*
 * Retrofit GET to a caller-supplied path, inserted without escaping, with the map sent as query
 * parameters; the raw ResponseBody is returned undecoded.
 */
package com.calvotro.clover_cloud.cloudpage.net

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap
import okhttp3.ResponseBody
import retrofit2.http.Path

interface CSCloudPageCommonService {
    @GET("{custom}")
    fun requestUrl(
        @Path(value = "custom", encoded = true) url: String,
        @QueryMap headers: Map<String, String> = emptyMap()
    ): Call<ResponseBody>
}

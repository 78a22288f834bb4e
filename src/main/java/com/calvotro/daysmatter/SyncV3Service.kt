package com.calvotro.daysmatter

import com.calvotro.clover_cloud.models.CSSyncResponseModel
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The sync host's v3 API that the new sync (CldbNetWorkController) calls: the requests libcldb
 * builds are posted as they are and the reply's text goes back to libcldb; the user's sync status.
 */
interface SyncV3Service {
    @POST("v3/sync.json")
    suspend fun postRequest(@Body body: RequestBody, @HeaderMap headers: Map<String, String>, @QueryMap params: Map<String, String>): String

    @GET("v3/u/status.json")
    suspend fun getUserStatus(@HeaderMap headers: Map<String, String>, @QueryMap params: Map<String, String>): CSSyncResponseModel
}

/*
 * Retrofit definition of the two sync endpoints; both carry @CSNeedDecode, so
 * CloudConverterFactory decodes their responses before they are mapped to CSSyncResponseModel.
 */
package com.calvotro.daysmatter;

import com.calvotro.clover_cloud.models.CSSyncResponseModel;

import com.calvotro.clover_cloud.annotations.CSNeedDecode;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.*;

public interface SyncApi {

  @CSNeedDecode
  @POST("commits.json")
  Call<CSSyncResponseModel> commit(@Body RequestBody commits, @HeaderMap Map<String, String> headers,
      @QueryMap Map<String, String> extras);

  /**
   * Sends its fields form-encoded by PUT, with separate per-call headers and query extras.
   */
  @PUT("u/status.json")
  @CSNeedDecode
  @FormUrlEncoded
  Call<CSSyncResponseModel> getStatus(@FieldMap Map<String, String> headers,
      @HeaderMap Map<String, String> dynamicHeaders, @QueryMap Map<String, String> extras);
}

package com.calvotro.daysmatter;

import com.calvotro.clover_cloud.models.CSSyncResponseModel;

import java.util.Map;

public interface SyncApi {

  @ShareImageBinding
  @POST("commits.json")
  Call<CSSyncResponseModel> commit(@Body RequestBody commits, @HeaderMap Map<String, String> headers,
      @QueryMap Map<String, String> extras);

  @PUT("u/status.json")
  @ShareImageBinding
  @FormUrlEncoded
  Call<CSSyncResponseModel> getStatus(@FieldMap Map<String, String> headers,
      @HeaderMap Map<String, String> dynamicHeaders, @QueryMap Map<String, String> extras);
}

/*
 * Retrofit definition of the Alipay purchase endpoints: one creates a signed order, the other
 * reports success; each puts the payment name in the path, order fields in the form body and
 * extras in the query.
 */
package com.calvotro.daysmatter;

import com.calvotro.clover_cloud.models.CSSignedModel;
import com.calvotro.clover_cloud.models.user_entities.CSMarkPaidEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.*;

public interface PurchaseApi {

  @FormUrlEncoded
  @POST("/api/vendor/purchase/alipay/{name}/success")
  Call<CSMarkPaidEntity> markPaidSuccess(@Path("name") String payment, @FieldMap Map<String, String> orderMap, @QueryMap Map<String, String> extras);

  @FormUrlEncoded
  @POST("/api/vendor/purchase/alipay/{name}")
  Call<CSSignedModel> createAlipayOrder(@Path("name") String payment, @FieldMap Map<String, String> orderMap, @QueryMap Map<String, String> extras);
}

/*
 * Retrofit definition of the user account endpoints: sign-in, registration, device updates,
 * sign-out, profile reads and updates, device session, inbox and marking as paid. Calls returning
 * ResponseBody leave parsing to the caller, and the others map straight to entity types.
 */
package com.calvotro.daysmatter;

import com.calvotro.clover_cloud.models.user_entities.CSMarkPaidEntity;
import com.calvotro.clover_cloud.models.user_entities.CSRefreshUserEntity;
import com.calvotro.clover_cloud.models.user_entities.CSUpdateUserEntity;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.*;

/**
 * Path values for uuid and token are marked encoded, so they are inserted as given without
 * escaping and must already be valid path text. updateUser sends a multipart PATCH where each map
 * key names a form part, and markPaid posts a raw body.
 */
public interface UserApi {

  /**
   * 登陆用户 ^_*
   */
  @FormUrlEncoded
  @POST("users/sign_in")
  Call<ResponseBody> signIn(@FieldMap Map<String, String> user, @QueryMap Map<String, String> extras);


  /**
   * 注册用户
   */
  @FormUrlEncoded
  @POST("users")
  Call<ResponseBody> register(@FieldMap Map<String, String> user, @QueryMap Map<String, String> extras);


  /**
   * 更新用户设备信息
   */
  @FormUrlEncoded
  @PUT("users/devices/{uuid}")
  Call<ResponseBody> updateDevice(@Path(value = "uuid", encoded = true) String uuid,
      @FieldMap Map<String, String> options, @QueryMap Map<String, String> extras);


  /**
   * 注销设备
   */
  @DELETE("users/sign_out")
  Call<ResponseBody> signOut(@QueryMap Map<String, String> extras);


  /**
   * 从服务器得到最新的用户信息
   */
  @GET("users/current")
  Call<CSRefreshUserEntity> getCurrentUser();


  /**
   * 更新用户信息
   */
  @FormUrlEncoded
  @PATCH("users")
  Call<CSUpdateUserEntity> updateUserInfo(@FieldMap Map<String, String> user, @QueryMap Map<String, String> extras);


  /**
   * 更新用户多媒体信息
   */
  @Multipart
  @PATCH("users")
  Call<CSUpdateUserEntity> updateUser(@PartMap Map<String, RequestBody> formData);

  //设置CloudSession
  @POST("users/devices/{uuid}/m_session")
  Call<ResponseBody> getDeviceSession(@Path(value = "uuid", encoded = true) String uui);

  //将所有未读改为isRead已读
  @GET("comm/inbox/{token}/read")
  Call<ResponseBody> markInboxRead(@Path(value = "token", encoded = true) String token);

  //获取收信箱信息
  @GET("comm/inbox")
  Call<ResponseBody> getInbox();

  //标记支付成功
  @POST("users/mark_paid")
  Call<CSMarkPaidEntity> markPaid(@Body RequestBody orderMap, @QueryMap Map<String, String> extras);
}

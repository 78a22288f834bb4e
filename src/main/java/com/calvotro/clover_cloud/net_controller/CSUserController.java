/*
 * Builds and enqueues the account host's requests. Each call copies the shared device parameters
 * through fields(), adds its own user[...] form fields or values, and hands the map to a UserApi
 * method whose enqueue later delivers the reply to the caller's Callback. Image uploads go as one
 * multipart part and the paid mark as a JSON body. The session request is the one call that reads
 * its own reply, handing a cookie string to an OnSessionResponseListener.
 */
package com.calvotro.clover_cloud.net_controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.calvotro.clover_cloud.models.user_entities.CSMarkPaidEntity;
import com.calvotro.clover_cloud.models.user_entities.CSRefreshUserEntity;
import com.calvotro.clover_cloud.models.user_entities.CSUpdateUserEntity;
import com.calvotro.daysmatter.UserApi;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The account requests of CSCloudNetController, sent as form fields ("user[login]", ...) with the
 * common device parameters, as the account host takes them. (CSUserController.kt is the later
 * generation that sends encoded JSON bodies through UserService for the cloud pages; its
 * signatures differ, so it stays out of the build.)
 */
public final class CSUserController {

    public interface OnSessionResponseListener {
        /**
         * sessionKey is the ready cookie pair, and sessionItem is the reply's domain, or null when
         * the reply has none.
         */
        void onSessionLoad(String sessionKey, String sessionItem);
    }

    public static void signInWithName(UserApi userService, Callback<ResponseBody> callback,
                                      String login, String password, Map<String, String> params) {
        Map<String, String> fields = fields(params);
        fields.put("user[login]", login);
        // Login and password overwrite any same-named keys in params, since they are put after the
        // copy.
        fields.put("user[password]", password);
        userService.signIn(fields, new HashMap<>()).enqueue(callback);
    }

    /** Its callers pass the username first, then the e-mail (CSCloudNetController names them email, code). */
    public static void signUpWithName(UserApi userService, Callback<ResponseBody> callback,
                                      String username, String email, String password, Map<String, String> params) {
        Map<String, String> fields = fields(params);
        fields.put("user[email]", email);
        fields.put("user[username]", username);
        fields.put("user[password]", password);
        // The password is sent twice, so the confirmation always matches.
        fields.put("user[confirm_password]", password);
        userService.register(fields, new HashMap<>()).enqueue(callback);
    }

    public static void signOutWithToken(UserApi userService, Callback<ResponseBody> callback,
                                        String token, Map<String, String> params) {
        Map<String, String> query = fields(params);
        // auth_token joins the common parameters in the same map.
        query.put("auth_token", token);
        userService.signOut(query).enqueue(callback);
    }

    public static void putDevicesInfo(UserApi userService, Context context, Callback<ResponseBody> callback,
                                      Map<String, String> params) {
        // The device is named by the platform's Settings.Secure.ANDROID_ID, read at each call.
        userService.updateDevice(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), fields(params), new HashMap<>()).enqueue(callback);
    }

    public static void requestInbox(UserApi userService, Callback<ResponseBody> callback) {
        userService.getInbox().enqueue(callback);
    }

    public static void requestInboxReaded(UserApi userService, String token, Callback<ResponseBody> callback) {
        userService.markInboxRead(token).enqueue(callback);
    }

    public static void refreshUser(UserApi userService, Callback<CSRefreshUserEntity> callback) {
        userService.getCurrentUser().enqueue(callback);
    }

    public static void updateUser(UserApi userService, Callback<CSUpdateUserEntity> callback,
                                  String nickname, String bio, String location, Map<String, String> params) {
        Map<String, String> fields = fields(params);
        // Null arguments are left out of the form, so only the values given are sent.
        if (nickname != null) fields.put("user[nickname]", nickname);
        if (bio != null) fields.put("user[info[bio]]", bio);
        if (location != null) fields.put("user[info[location]]", location);
        userService.updateUserInfo(fields, new HashMap<>()).enqueue(callback);
    }

    public static void updateAvatar(UserApi userService, Callback<CSUpdateUserEntity> callback, Bitmap avatar) {
        // Put in quotes as a part name, this reads name="user[avatar]"; filename="avatar.jpg".
        uploadUserImage(userService, callback, "user[avatar]\"; filename=\"avatar.jpg", avatar);
    }

    public static void updateCover(UserApi userService, Callback<CSUpdateUserEntity> callback, Bitmap cover) {
        uploadUserImage(userService, callback, "user[cover]\"; filename=\"cover.jpg", cover);
    }

    /** The part name closes its own quote to add a filename, as the host expects. */
    public static void uploadUserImage(UserApi userService, Callback<CSUpdateUserEntity> callback, String partName, Bitmap image) {
        // A null image returns at once, and the callback is never called.
        if (image == null) return;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 has no effect; the whole bitmap is held in
        // memory as bytes.
        image.compress(Bitmap.CompressFormat.PNG, 0, stream);
        Map<String, RequestBody> parts = new HashMap<>();
        parts.put(partName, RequestBody.create(MediaType.parse("multipart/form-data"), stream.toByteArray()));
        userService.updateUser(parts).enqueue(callback);
    }

    /** Calls the listener with "_clean_session=<m_session>" and the domain of the reply. */
    public static void requestSessionCookie(UserApi userService, OnSessionResponseListener listener,
                                            String deviceId, Map<String, String> params) {
        userService.getDeviceSession(deviceId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A missing body ends here without calling the listener, as does a reply
                    // without m_session.
                    if (response.body() == null) return;
                    JsonObject session = new Gson().fromJson(response.body().string(), JsonObject.class);
                    if (session != null && session.has("m_session")) {
                        // Example: {"m_session":"s1","domain":"d"} calls the listener with
                        // _clean_session=s1 and d.
                        listener.onSessionLoad("_clean_session=" + session.get("m_session").getAsString(),
                                session.has("domain") ? session.get("domain").getAsString() : null);
                    }
                } catch (Exception e) {
                    // Any failure to read or parse the body is printed, and the listener is not
                    // called.
                    e.printStackTrace();
                }
            }

            // A network failure is dropped, and the listener hears nothing.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    public static void markPaid(UserApi userService, Callback<CSMarkPaidEntity> callback,
                                String bundleId, String productId, String orderId, Map<String, String> params) {
        // Example: bundle b, product p and order o give the body
        // {"bundle_id":"b","product_id":"p","order_id":"o"}, with the common parameters sent
        // beside it.
        JsonObject order = new JsonObject();
        order.addProperty("bundle_id", bundleId);
        order.addProperty("product_id", productId);
        order.addProperty("order_id", orderId);
        userService.markPaid(RequestBody.create(MediaType.parse("application/json"), order.toString()), fields(params)).enqueue(callback);
    }

    /**
     * Copies params into a new map, so the callers' additions never change the caller's map; null
     * params give an empty map.
     */
    static Map<String, String> fields(Map<String, String> params) {
        Map<String, String> fields = new HashMap<>();
        if (params != null) fields.putAll(params);
        return fields;
    }
}

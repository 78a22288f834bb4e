/*
 * Signs up a user through UserApi, then pushes an encoded sync payload through SyncApi to a
 * CloudServer started fresh for each test. It checks both the commit the server returns and the
 * commits it stores. service builds Retrofit clients whose interceptor reads the token field on
 * every request, so storing the sign-up token before the sync call authenticates that call. await
 * turns a callback-style controller call into a blocking result.
 */
package com.calvotro.clover_cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calvotro.clhaze.CLHaze;
import com.calvotro.clover_cloud.models.CSSyncResponseModel;
import com.calvotro.clover_cloud.models.user_entities.CSSignInEntity;
import com.calvotro.clover_cloud.net_controller.CSSyncController;
import com.calvotro.clover_cloud.net_controller.CSUserController;
import com.calvotro.daysmatter.SyncApi;
import com.calvotro.daysmatter.UserApi;
import com.calvotro.daysmatter.utils.CommonApis;
import com.calvotro.stubs.cloud.CloudServer;
import com.calvotro.stubs.cloud.SyncRoutes;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The sync requests of the app's controllers against the stand-in server,
 * reached through the daysmatter.cloud.host setting.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountTest {
    CloudServer server;
    /**
     * Read by the interceptor at each request rather than when the client is built; null is sent
     * as an empty IC-Auth-Token header.
     */
    String token;
    final Gson gson = new Gson();

    @Before
    public void start() throws Exception {
        server = CloudServer.start(0, null);
        System.setProperty(CommonApis.CLOUD_HOST_SETTING, server.url());
    }

    @After
    public void stop() {
        System.clearProperty(CommonApis.CLOUD_HOST_SETTING);
        server.stop();
    }

    <T> T service(String baseUrl, Class<T> type) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().header("IC-Auth-Token", token == null ? "" : token).build())).build();
        // Callbacks run directly on OkHttp's thread instead of the Android main thread, whose
        // looper Robolectric would not run while the test blocks in await.
        return new Retrofit.Builder().baseUrl(baseUrl).client(client).callbackExecutor(Runnable::run)
                .addConverterFactory(GsonConverterFactory.create()).build().create(type);
    }

    /**
     * A failure surfaces from get wrapped in an ExecutionException, and no answer within 10 s
     * raises a TimeoutException.
     */
    static <T> Response<T> await(java.util.function.Consumer<Callback<T>> request) throws Exception {
        CompletableFuture<Response<T>> result = new CompletableFuture<>();
        request.accept(new Callback<T>() {
            @Override public void onResponse(Call<T> call, Response<T> response) { result.complete(response); }
            @Override public void onFailure(Call<T> call, Throwable t) { result.completeExceptionally(t); }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void anEncodedPushIsStoredAndAnotherDevicesCommitComesBack() throws Exception {
        UserApi users = service(CommonApis.getBaseUserUrl(), UserApi.class);
        // The sign-up body is parsed as CSSignInEntity, and its auth token is kept for the sync
        // request that follows.
        token = gson.fromJson(await((Callback<ResponseBody> cb) -> CSUserController.signUpWithName(users, cb, "cy", "cy@example.org", "pw", null)).body().string(), CSSignInEntity.class).getAuth_token();
        JsonObject other = new JsonObject();
        other.addProperty("commit_id", "from-web");
        other.addProperty("commit_type", "PUT");
        // Places a commit for user cy as if from another device, before this device pushes.
        SyncRoutes.place(server, "cy", other);

        // Seconds since the epoch. The same string goes into the encoding and into pushSyncData,
        // so the two must agree.
        long time = System.currentTimeMillis() / 1000;
        String push = "{\"last_synced\":\"0\",\"migration_policy\":\"merge\",\"unique\":false,\"commits\":[{\"commit_id\":\"mine\",\"commit_type\":\"PUT\"}]}";
        // The JSON push is compressed by CLHaze.Deflate, then encoded by CLHaze.encode under
        // "cloud_sync" with the time string.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), CLHaze.encode("cloud_sync", CLHaze.Deflate(push.getBytes("UTF-8")), String.valueOf(time)));
        Map<String, String> raw = new HashMap<>();
        raw.put("raw", "1");
        SyncApi sync = service(CommonApis.getBaseSyncUrl(), SyncApi.class);
        Response<CSSyncResponseModel> reply = await(cb -> CSSyncController.pushSyncData(sync, cb, body, String.valueOf(time), true, raw));

        // Only the other device's commit comes back; this push's own commit is not echoed.
        assertEquals(1, reply.body().getCommits().size());
        assertEquals("from-web", reply.body().getCommits().get(0).getCommit_id());
        // The pushed "mine" commit must now be among the server's stored commits for cy.
        assertNotNull(server.state.commits.get("cy").stream().filter(c -> c.get("commit_id").getAsString().equals("mine")).findFirst().orElse(null));
    }
}

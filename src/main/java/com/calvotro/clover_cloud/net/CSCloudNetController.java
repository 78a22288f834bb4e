/*
 * Base for a client of three HTTP backends (an account service, a purchase-signing service and a
 * sync service), built on OkHttp and Retrofit; subclasses supply the URLs, keys, context and
 * presenter and receive results through abstract hooks. The constructor runs setupNetwork, which
 * creates every client and service before any request method can be used. Request methods pass a
 * service, a lazily created shared callback and the common parameters to CSUserController or
 * CSSyncController. The callbacks parse replies, save user data through CSCloudPresenter and call
 * the hooks, often from a thread-pool task. Sync replies gather paged commits in the static
 * syncCommits list until the last page, and every way out of a sync request clears the isPushing
 * flag.
 */
package com.calvotro.clover_cloud.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.calvotro.clover_cloud.R;
import com.calvotro.clover_cloud.helpers.CSAliPayController;
import com.calvotro.daysmatter.BooleanIntAdapter;
import com.calvotro.clover_cloud.helpers.CSCloudSharedPreferencesHelper;
import com.calvotro.clover_cloud.helpers.CSCloudThreadpoolHelper;
import com.calvotro.clover_cloud.helpers.CSPayHelper;
import com.calvotro.clover_cloud.models.CSErrorEntity;
import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.calvotro.clover_cloud.models.CSRealmHolder;
import com.calvotro.clover_cloud.models.CSRealmSyncCommitWrapperModel;
import com.calvotro.clover_cloud.models.CSSignedModel;
import com.calvotro.clover_cloud.models.CSSyncCommitModel;
import com.calvotro.clover_cloud.models.CSSyncResponseModel;
import com.calvotro.clover_cloud.models.message.CSMessageUserState;
import com.calvotro.clover_cloud.models.user_entities.CSMarkPaidEntity;
import com.calvotro.clover_cloud.models.user_entities.CSRefreshUserEntity;
import com.calvotro.clover_cloud.models.user_entities.CSSignInEntity;
import com.calvotro.clover_cloud.models.user_entities.CSUpdateUserEntity;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.clover_cloud.net_controller.CSSyncController;
import com.calvotro.clover_cloud.net_controller.CSUserController;
import com.calvotro.daysmatter.PurchaseApi;
import com.calvotro.daysmatter.SyncApi;
import com.calvotro.daysmatter.UserApi;
import com.calvotro.clover_cloud.presenter.CSCloudPresenter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Because the constructor calls setupNetwork, the overridden getters it uses (getInterceptor,
 * getContext, getAppKey, getAuthToken, getBaseUrl, getSignUrl, getSyncUrl, getPresenter) run
 * before the subclass's field initializers and constructor body, so they must not depend on state
 * set there.
 */
public abstract class CSCloudNetController {

    /**
     * Single-method callback for a CSMessageUserState; it has the same shape as
     * onMessageUserState, which is handed to the header interceptor and the call adapter factory
     * as a method reference.
     */
    public interface OnMessageUserStateListener {
        void onReceived(CSMessageUserState message);
    }

    /**
     * Built from getBaseUrl; its Retrofit builder is then reused for the sign service, so both
     * share one client, converter and call adapter.
     */
    public Retrofit userRetrofit;
    public UserApi userService;
    public Retrofit signRetrofit;
    /**
     * Assigned only when getSignUrl is non-null; requestAlipay and requestAlipaySuccess use it
     * directly, so they require a sign URL.
     */
    public PurchaseApi signService;
    public Retrofit syncRetrofit;
    public SyncApi syncService;
    /**
     * Created in setupNetwork only when still null, so later calls to setupNetwork keep the same
     * instance; it maps Boolean and boolean through BooleanIntAdapter and also parses the sign-in
     * and error bodies.
     */
    public Gson gson;
    /**
     * Static, so it is shared by every instance: commits from non-final sync pages are appended
     * here until the final page hands the whole list to the presenter, and a 304 reply clears it.
     */
    public static List<CSSyncCommitModel> syncCommits;
    /**
     * When true, status requests add raw=1, and pushes send the JSON text as is with needSalt
     * false instead of the encoded bytes.
     */
    public boolean rawMode;

    public CSCloudNetController() {
        this(false);
    }

    /**
     * enableLogging adds a body-level HttpLoggingInterceptor to the user and sign client only; the
     * sync client never logs.
     */
    public CSCloudNetController(boolean enableLogging) {
        setupNetwork(enableLogging);
    }

    /**
     * Rebuilds the user, sign and sync Retrofit instances from the current getter values; calling
     * it again replaces the services but keeps gson.
     */
    public void setupNetwork(boolean enableLogging) {

        Interceptor headerInterceptor = getInterceptor();

        // A null from getInterceptor selects the default CSHeaderInterceptor, which is given the
        // context, app key and this controller.
        if (headerInterceptor == null) {
            CSHeaderInterceptor defaultInterceptor = new CSHeaderInterceptor(
                    getContext(),
                    getAppKey(),
                    this);
            // Messages raised by the interceptor go to onMessageUserState, which logs out when the
            // message asks for it.
            defaultInterceptor.setOnMessageUserStateListener(this::onMessageUserState);
            headerInterceptor = defaultInterceptor;
        }

        // Only a CSHeaderInterceptor gets the auth token here; a custom interceptor of another
        // type has to supply its own headers.
        if (headerInterceptor instanceof CSHeaderInterceptor) {
            ((CSHeaderInterceptor) headerInterceptor).setAuthToken(getAuthToken());
        }

        // With retryOnConnectionFailure(false), a dropped connection reaches the callback's
        // onFailure instead of being retried inside OkHttp.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .addInterceptor(headerInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {

                    // cookies kept in memory per host
                    public final HashMap<String, List<Cookie>> cookies = new HashMap<>();

                    // Cookies are keyed by host alone, so every path and port on that host gets
                    // the same list; an unknown host gets a fresh empty list.
                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> savedCookie = cookies.get(url.uri().getHost());
                        if (savedCookie == null) {
                            savedCookie = new ArrayList<>();
                        }
                        return savedCookie;
                    }

                    @Override
                    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        // put replaces the host's whole list, so a response that sets a single
                        // cookie drops the cookies saved earlier for that host.
                        this.cookies.put(url.uri().getHost(), cookies);
                    }
                });

        // The logger is added after the header interceptor, so it sees the request with the
        // headers that interceptor has already applied.
        if (enableLogging) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        OkHttpClient client = builder.build();

        Retrofit.Builder mBuilder = new Retrofit.Builder();
        if (gson == null) {
            BooleanIntAdapter serializer = new BooleanIntAdapter();
            gson = new GsonBuilder()
                    .registerTypeAdapter(Boolean.class, serializer)
                    .registerTypeAdapter(boolean.class, serializer)
                    .create();
        }
        // The call adapter factory also gets onMessageUserState, so user-state messages can arrive
        // from it as well as from the interceptor.
        mBuilder.addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(new CSBaseCallAdapterFactory(
                        gson, this::onMessageUserState
                ))
                .client(client)
                .baseUrl(getBaseUrl());
        userRetrofit = mBuilder.build();
        userService = userRetrofit.create(UserApi.class);

        // The same builder with only the base URL changed, so the sign service inherits the
        // converter, call adapter and cookie-carrying client.
        if (getSignUrl() != null) {
            mBuilder.baseUrl(getSignUrl());
            signRetrofit = mBuilder.build();
            signService = signRetrofit.create(PurchaseApi.class);
        }

        // setNeedSalt(true) changes the one interceptor object that is also installed on the user
        // client, so the flag holds for both clients.
        if (getSyncUrl() != null) {
            if (headerInterceptor instanceof CSHeaderInterceptor) {
                ((CSHeaderInterceptor) headerInterceptor).setNeedSalt(true);
            }
            // A separate client with 30-second timeouts, no cookie jar and no logging; the sync
            // Retrofit adds no call adapter factory and converts with the presenter's sync Gson.
            OkHttpClient syncClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(false)
                    .addInterceptor(headerInterceptor)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            Retrofit.Builder mSyncBuilder = new Retrofit.Builder();
            mSyncBuilder
                    .addConverterFactory(
                            CSHazeGsonConverterFactory.create(
                                    getPresenter().getSyncResponseGson()
                            ))
                    .client(syncClient)
                    .baseUrl(getSyncUrl());
            setSyncRetrofit(mSyncBuilder.build());
            setSyncService(getSyncRetrofit().create(SyncApi.class));
        }
    }

    /**
     * Created on first use and reused by every markPaid call.
     */
    public Callback<CSMarkPaidEntity> markPaidCallback;

    public Callback<CSMarkPaidEntity> getMarkPaidCallback() {
        if (markPaidCallback == null) {
            markPaidCallback = new Callback<CSMarkPaidEntity>() {
                @Override
                public void onResponse(Call<CSMarkPaidEntity> call, Response<CSMarkPaidEntity> response) {
                    CSMarkPaidEntity entity = response.body();
                    // Only a parsed body whose success flag is set reaches checkPurchaseState;
                    // error replies and failures are dropped without notice.
                    if (entity != null && entity.isSuccess()) {
                        checkPurchaseState(entity.getProducts_info());
                    }
                }

                @Override
                public void onFailure(Call<CSMarkPaidEntity> call, Throwable t) {

                }
            };
        }
        return markPaidCallback;
    }

    /********* ------------------------get-controller--------------------------- */

    public Retrofit getUserRetrofit() {
        return userRetrofit;
    }

    public UserApi getUserService() {
        return userService;
    }

    /***********------------------get sync controller--------------------------------------*/

    public Retrofit getSyncRetrofit() {
        return syncRetrofit;
    }

    public SyncApi getSyncService() {
        return syncService;
    }

    /****************************----------------------user----------------------*/

    public Callback<CSRefreshUserEntity> refreshUserCallback;

    /**
     * Shared by every refreshUser call; any non-null body is applied without a success check: the
     * hook first, then saving the user, then the purchase check.
     */
    public Callback<CSRefreshUserEntity> getRefreshUserCallback() {
        if (refreshUserCallback == null) {
            refreshUserCallback = new Callback<CSRefreshUserEntity>() {
                @Override
                public void onResponse(Call<CSRefreshUserEntity> call, Response<CSRefreshUserEntity> response) {
                    CSRefreshUserEntity entity = response.body();
                    if (entity != null) {
                        onUserUpdated(true, entity.getUser());
                        CSCloudPresenter.saveUserInfo(CSCloudNetController.appContext, entity.getUser());
                        checkPurchaseState(entity.getProducts_info());
                    }
                }

                @Override
                public void onFailure(Call<CSRefreshUserEntity> call, Throwable t) {

                }
            };
        }
        return refreshUserCallback;
    }

    public Callback<ResponseBody> errorCallback;

    /**
     * One callback shared by sign-in and sign-up, since both replies are read as a CSSignInEntity.
     */
    public Callback<ResponseBody> getErrorCallback() {
        if (errorCallback == null) {
            errorCallback = new Callback<ResponseBody>() {

                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    // A transport failure turns into a user-state message carrying the localized
                    // network error text.
                    String errorText = CSCloudNetController.appContext.getString(R.string.cs_sign_in_network_error);
                    onMessageUserState(new CSMessageUserState(errorText));
                }

                @Override
                public void onResponse(@NonNull Call<ResponseBody> call,
                                       @NonNull Response<ResponseBody> response) {
                    // The success body is read as text first so it can be parsed later on a pool
                    // thread.
                    String newData = null;
                    try {

                        if (response.body() != null) {
                            newData = response.body().string();
                        }

                        // An error body means the server refused; its alert title, if it parses,
                        // is shown as a toast, and the return keeps the success path from running.
                        if (response.errorBody() != null) {
                            CSErrorEntity entity = null;
                            try {
                                entity = gson.fromJson(response.errorBody().string(), CSErrorEntity.class);
                            } catch (Exception e) {
                                // an unreadable error body only skips the alert
                            }
                            if (entity != null && entity.getAlert() != null) {
                                Toast.makeText(CSCloudNetController.appContext, entity.getAlert().getTitle(), Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (newData != null) {
                        String finalNewData = newData;
                        // Parsing and saving run on the pool thread, so onAuthToken, onUserUpdated
                        // and onMessageUserState are called off the caller's thread.
                        Runnable runnable = () -> {
                            CSSignInEntity signInEntity = gson.fromJson(finalNewData, CSSignInEntity.class);
                            if (signInEntity != null && signInEntity.isSuccess()) {
                                // The token is stored through the presenter before onAuthToken,
                                // and a reply without a token still updates and saves the user.
                                if (signInEntity.getAuth_token() != null) {
                                    CSCloudPresenter.setAuthToken(CSCloudNetController.appContext, signInEntity.getAuth_token());
                                    onAuthToken(signInEntity.getAuth_token());
                                }
                                onUserUpdated(true, signInEntity.getUser());
                                CSCloudPresenter.saveUserInfo(CSCloudNetController.appContext, signInEntity.getUser());
                                // A message built with true reports a completed sign-in to
                                // onMessageUserState.
                                onMessageUserState(new CSMessageUserState(true));
                            }
                        };
                        CSCloudThreadpoolHelper.getInstance().execute(runnable);
                    }
                }
            };
        }
        return errorCallback;
    }

    /**
     * A null name or password returns without a request or any callback.
     */
    public void signInWithName(String name, String password) {
        if (name == null || password == null) {
            return;
        }
        CSUserController.signInWithName(userService, getErrorCallback(),
                name, password, getCommonParams());
    }

    /**
     * The reply is ignored either way; the request only uploads device info with the common
     * parameters.
     */
    public void putDevicesInfo() {
        CSUserController.putDevicesInfo(userService, CSCloudNetController.appContext,
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                }, getCommonParams());
    }

    public void signUpWithName(String email, String code, String password) {
        if (email == null || code == null || password == null) {
            return;
        }
        CSUserController.signUpWithName(userService, getErrorCallback(),
                email, code, password, getCommonParams());
    }

    /**
     * logOut runs right away whatever the token is, without waiting for the server; the request is
     * sent only when a token exists.
     */
    public void signOutWithToken(String token) {
        if (token != null) {
            CSUserController.signOutWithToken(userService, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            }, token, getCommonParams());
        }
        logOut();
    }

    /**
     * The inbox is parsed with a plain Gson rather than the configured one, so the
     * BooleanIntAdapter is not used for it.
     */
    public void requestInbox() {
        CSUserController.requestInbox(userService, new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                Gson gson = new Gson();
                String newData = null;
                try {
                    if (response.body() != null) {
                        newData = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (newData != null) {
                    String finalNewData = newData;
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            CSInboxEntity entity =
                                    gson.fromJson(finalNewData, CSInboxEntity.class);
                            // The raw JSON is saved under CS_PREFERENCE_KEY_INBOX before
                            // onInboxReceived runs, so the stored copy already matches what the
                            // hook receives.
                            SharedPreferences editor = CSCloudSharedPreferencesHelper.getInboxPreference(getContext());
                            editor.edit().putString("CS_PREFERENCE_KEY_INBOX",
                                    finalNewData).apply();
                            onInboxReceived(finalNewData, entity);
                        }
                    };
                    CSCloudThreadpoolHelper.getInstance().execute(runnable);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                call.cancel();
            }
        });
    }

    /**
     * Marks one inbox item as read; the reply is ignored.
     */
    public void setInboxReaded(String inboxId) {
        CSUserController.requestInboxReaded(userService, inboxId, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * A null entity does nothing; a null info block leaves bio and location null while the
     * nickname is still sent.
     */
    public void updateUser(CSUserEntity newInfo) {

        if (newInfo == null) {
            return;
        }

        String bio = null, location = null;

        if (newInfo.getInfo() != null) {
            bio = newInfo.getInfo().getBio();
            location = newInfo.getInfo().getLocation();
        }

        updateUser(newInfo.getNickname(), bio, location);

    }

    /**
     * This request sends an empty extra-parameter map instead of getCommonParams.
     */
    public void updateUser(String nickname, String bio, String location) {
        CSUserController.updateUser(userService, getUpdateUserCallback(),
                nickname, bio, location, new HashMap<>());
    }

    public Callback<CSUpdateUserEntity> updateUserCallback;

    /**
     * Shared by updateUser, updateCover and updateAvatar; only a reply with the success flag set
     * updates and saves the user.
     */
    public Callback<CSUpdateUserEntity> getUpdateUserCallback() {
        if (updateUserCallback == null) {
            updateUserCallback = new Callback<CSUpdateUserEntity>() {
                @Override
                public void onResponse(Call<CSUpdateUserEntity> call, Response<CSUpdateUserEntity> response) {
                    CSUpdateUserEntity entity = response.body();
                    if (entity != null && entity.isSuccess()) {
                        onUserUpdated(true, entity.getUser());
                        CSCloudPresenter.saveUserInfo(CSCloudNetController.appContext, entity.getUser());
                    }
                }

                @Override
                public void onFailure(Call<CSUpdateUserEntity> call, Throwable t) {
                }
            };
        }
        return updateUserCallback;
    }

    public void refreshUser() {
        CSUserController.refreshUser(userService, getRefreshUserCallback());
    }

    public void updateCover(Bitmap cover) {
        CSUserController.updateCover(userService, getUpdateUserCallback(), cover);
    }

    public void updateAvatar(Bitmap avatar) {
        CSUserController.updateAvatar(userService, getUpdateUserCallback(), avatar);
    }

    /**
     * Reads ANDROID_ID from the activity's content resolver and sends it with the session request;
     * the loaded session comes back through onSessionLoaded together with the same activity and
     * product id.
     */
    public void requestSessionCookie(Activity activity, String product_id) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        CSUserController.requestSessionCookie(userService, new CSUserController.OnSessionResponseListener() {
            @Override
            public void onSessionLoad(String sessionKey, String sessionItem) {
                onSessionLoaded(activity, product_id, sessionKey, sessionItem);
            }
        }, androidId, getCommonParams());
    }

    /**************---------------------get user status-------------------------------------*/

    public void getUserStatus(Map<String, String> params) {
        // A null map is replaced with a new one, and in raw mode raw=1 is put into the caller's
        // own map.
        if (params == null) {
            params = new HashMap<>();
        }
        if (rawMode) {
            params.put("raw", "1");
        }
        // A null pushedIds list means the reply marks no local commits as pushed.
        CSSyncController.getUserState(syncService, createSyncCallback(null),
                true, null, params);
    }

    public void pushSyncData(String dataString, List<String> pushedIds) {
        Map<String, String> headerParams = new HashMap<>();
        // One timestamp, converted by localTimeToSyncTime, is used both to encode the body and as
        // the time string sent with the request, so the two always match.
        long currentTime = CSCloudPresenter.localTimeToSyncTime(System.currentTimeMillis());
        boolean needSalt = true;
        RequestBody body;
        // Both bodies are labelled application/json; in the encoded branch the body is the byte
        // array from encodeData, sent with needSalt true.
        if (rawMode) {
            headerParams.put("raw", "1");
            needSalt = false;
            body = RequestBody.create(MediaType.parse("application/json"), dataString);
        } else {
            byte[] encodedData = CSCloudPresenter.encodeData(dataString, currentTime, true);
            body = RequestBody.create(MediaType.parse("application/json"), encodedData);
        }
        CSSyncController.pushSyncData(syncService, createSyncCallback(pushedIds), body,
                String.valueOf(currentTime), needSalt, headerParams);
    }

    /************************************sign part*****************************************/

    public void requestAlipay(Activity activity, String token, String androidBundle) {
        // The headers are an empty map; the query asks for query-format parameters and carries the
        // app bundle.
        HashMap<String, String> headerParams = new HashMap<>();
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("params_format", "query");
        queryParams.put("android_bundle", androidBundle);
        signService.createAlipayOrder(token, queryParams, headerParams)
                .enqueue(new Callback<CSSignedModel>() {
                    @Override
                    public void onResponse(@NonNull Call<CSSignedModel> call, @NonNull
                            Response<CSSignedModel> response) {
                        CSSignedModel signedEntity = response.body();
                        // Only a reply with request parameters goes to the Alipay controller, and
                        // nothing is shown when they are missing.
                        if (signedEntity != null && signedEntity.getReq_params() != null) {
                            CSAliPayController.getInstance(activity)
                                    .dealWithSignedAliParams(activity, signedEntity.getReq_params());
                        }
                    }

                    @Override
                    public void onFailure(Call<CSSignedModel> call, Throwable t) {
                        call.cancel();
                        // The toast uses the activity passed in, so it needs that activity to
                        // still be usable when the failure arrives.
                        Toast.makeText(activity,
                                activity.getString(R.string.cs_pay_network_error),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same query as requestAlipay plus the payment result string; the caller's callback receives
     * the reply directly.
     */
    public void requestAlipaySuccess(String token, String androidBundle, String resultString,
                                     Callback<CSMarkPaidEntity> callback) {
        HashMap<String, String> headerParams = new HashMap<>();
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("params_format", "query");
        queryParams.put("android_bundle", androidBundle);
        queryParams.put("result", resultString);
        signService.markPaidSuccess(token, queryParams, headerParams)
                .enqueue(callback);
    }

    /**
     * Both product id arguments are passed on as given with an empty parameter map; the reply goes
     * through the shared markPaid callback.
     */
    public void markPaid(String product_id, String productId, String token) {
        Map<String, String> params = new HashMap<>();
        CSUserController.markPaid(userService, getMarkPaidCallback(),
                product_id, productId, token, params);
    }

    /**
     * Receives the session from requestSessionCookie together with the activity and product id
     * that started it.
     */
    public abstract void onSessionLoaded(Activity activity, String product_id,
                                         String sessionKey, String sessionItem);

    /**
     * Called on a pool thread during the final sync page and closed there after
     * dealWithResponseResult, so it must return an instance usable on the calling thread, as Realm
     * instances are tied to their thread.
     */
    public abstract Realm getRealm2();

    /**
     * Each call builds a new callback capturing pushedIds and stores it in syncCallback, replacing
     * the previous one.
     */
    public Callback<CSSyncResponseModel> createSyncCallback(List<String> pushedIds) {
        syncCallback = new Callback<CSSyncResponseModel>() {

            @Override
            public void onResponse(@NonNull Call<CSSyncResponseModel> call,
                                   @NonNull final Response<CSSyncResponseModel> response) {
                // 304: nothing new on the server
                if (response.code() == 304) {
                    // Records now as the last sync time, notifies the subclass, drops gathered
                    // commits, then starts the queued local push when in standby.
                    CSCloudSharedPreferencesHelper.setLastSyncTime(
                            getContext(),
                            System.currentTimeMillis());
                    CSCloudSharedPreferencesHelper.setIsPushing(false);
                    onSyncNotModified();
                    if (syncCommits != null) {
                        syncCommits.clear();
                    }
                    CSCloudSharedPreferencesHelper.setIsPushing(false);
                    if (CSCloudSharedPreferencesHelper.isStandBy()) {
                        if (getPresenter() != null) {
                            getPresenter().pushLocalCommit(getContext());
                        }
                    }
                } else {
                    // Retrofit leaves body() null for non-2xx replies, so those take the else
                    // branch and only clear the pushing flag.
                    if (response.body() != null) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                CSSyncResponseModel syncResponse = response.body();
                                // realm1 comes from this controller's holder and is closed on both
                                // the success return and at the end of the task.
                                Realm realm1 = getRealmHolderOf(CSCloudNetController.this).getRealm();
                                // Each pushed id is marked PUSHED as soon as any body arrives,
                                // before the success flag or page counts are checked.
                                if (pushedIds != null && pushedIds.size() > 0) {
                                    for (String id : pushedIds) {
                                        CSRealmSyncCommitWrapperModel.changeModelStateById(realm1,
                                                id, CSRealmSyncCommitWrapperModel.PUSH_STATE.PUSHED
                                        );
                                    }
                                }
                                // A success reply moves on to the next page of local data to push,
                                // using the stored migration policy and uniqueness flag.
                                if (syncResponse.isSuccess()) {
                                    getPresenter().pushSyncDataNextPage(
                                            getContext(),
                                            CSCloudSharedPreferencesHelper.getMigrationPolicy(),
                                            CSCloudSharedPreferencesHelper.isIsUnique()
                                    );
                                    realm1.close();
                                    return;
                                }
                                // A zero in either field marks the final page: with total_pages 3
                                // and next_page 2 the commits are kept and page 2 is requested,
                                // while a later reply with next_page 0 hands every gathered commit
                                // to the presenter.
                                int totalPages = syncResponse.getTotal_pages();
                                int nextPage = syncResponse.getNext_page();
                                if (totalPages == 0 || nextPage == 0) {
                                    List<CSSyncCommitModel> commits = syncResponse
                                            .getCommits();
                                    // The final page's commits are appended so the presenter gets
                                    // every page's commits in one list.
                                    if (commits != null) {
                                        if (syncCommits == null) {
                                            syncCommits = new ArrayList<>();
                                        }
                                        syncCommits.addAll(commits);
                                    }
                                    Realm realm2 = getRealm2();
                                    getPresenter().dealWithResponseResult(
                                            getContext(),
                                            realm1,
                                            realm2,
                                            syncResponse,
                                            syncCommits
                                    );
                                    realm2.close();
                                    // The pushing flag is cleared only after the result has been
                                    // applied, so a standby push starts after local data is
                                    // updated.
                                    CSCloudSharedPreferencesHelper.setIsPushing(false);
                                    if (CSCloudSharedPreferencesHelper.isStandBy()) {
                                        getPresenter().pushLocalCommit(getContext());
                                    }
                                } else {
                                    // more pages pending: collect commits and fetch the next page
                                    if (syncCommits == null) {
                                        syncCommits = new ArrayList<>();
                                    }
                                    // Commits from this page are kept, then the presenter requests
                                    // the next page number.
                                    syncCommits.addAll(syncResponse.getCommits());
                                    getPresenter().requestDataByPage(
                                            getContext(), nextPage);
                                }
                                realm1.close();
                            }
                        };
                        CSCloudThreadpoolHelper.getInstance().execute(runnable);
                    } else {
                        CSCloudSharedPreferencesHelper.setIsPushing(false);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CSSyncResponseModel> call,
                                  @NonNull Throwable t) {
                // A failed request clears the pushing flag and, in standby, starts the queued
                // local push just as a finished one does.
                call.cancel();
                CSCloudSharedPreferencesHelper.setIsPushing(
                        false);
                if (CSCloudSharedPreferencesHelper.isStandBy()) {
                    getPresenter().pushLocalCommit(getContext());
                }
            }
        };
        return syncCallback;
    }

    /**
     * Holds the callback most recently built by createSyncCallback.
     */
    public Callback<CSSyncResponseModel> syncCallback;

    /**
     * Looks up this app's product id: with a map of {pro=1} and product id pro, the count 1 is
     * above zero, so the Google purchase is consumed and purchased is reported; a zero, negative
     * or missing count reports false; a null map or null product id reports nothing.
     */
    public void checkPurchaseState(Map<String, Integer> products_info) {
        if (products_info == null || getProductId() == null) {
            return;
        }
        Integer info = products_info.get(getProductId());
        if (info != null && info > 0) {
            CSPayHelper.consumeGooglePurchase(CSCloudNetController.appContext);
            onPurchaseStatus(CSCloudNetController.appContext, true);
        } else {
            onPurchaseStatus(CSCloudNetController.appContext, false);
        }
    }

    /**
     * Static access to an instance's lazily created Realm holder, used inside the sync task.
     */
    public static CSRealmHolder getRealmHolderOf(CSCloudNetController presenter) {
        return presenter.getRealmHolder();
    }

    /**
     * Final, so subclasses cannot replace it; the holder is created on first call and reused
     * afterwards.
     */
    public final CSRealmHolder getRealmHolder() {
        if (realmHolder == null) {
            realmHolder = new CSRealmHolder();
        }
        return realmHolder;
    }

    public CSRealmHolder realmHolder;

    /**
     * Subclasses may override this to show messages; the base version only logs out when the
     * message asks for it.
     */
    public void onMessageUserState(CSMessageUserState message) {
        if (message.isNeedLogOut()) {
            logOut();
        }
    }

    public abstract void onAuthToken(String token);

    public abstract void onInboxReceived(String inbox, CSInboxEntity entity);

    public abstract void onPurchaseStatus(Context context, boolean hasPurchased);

    public abstract void onUserUpdated(boolean needSave, CSUserEntity user);

    /**
     * Returning null skips building the sign service.
     */
    public abstract String getSignUrl();

    public abstract String getAuthToken();

    /**
     * Returning null skips the sync client, so getSyncService stays null.
     */
    public abstract String getSyncUrl();

    public abstract String getBaseUrl();

    public abstract String getAppKey();

    public abstract CSCloudPresenter getPresenter();

    public abstract String getProductId();

    public abstract Context getContext();

    /**
     * Returning null installs the default CSHeaderInterceptor.
     */
    public abstract Interceptor getInterceptor();

    /**
     * Sent with sign-in, sign-up, sign-out, device info and session requests.
     */
    public abstract Map<String, String> getCommonParams();

    /**
     * Called when a sync reply has status 304.
     */
    public abstract void onSyncNotModified();

    /**
     * Called by signOutWithToken and by any user-state message that asks for a logout.
     */
    public abstract void logOut();

    /**
     * Setters return this for chaining; replacing a Retrofit here does not recreate the service
     * built from the old one.
     */
    public CSCloudNetController setUserRetrofit(Retrofit userRetrofit) {
        this.userRetrofit = userRetrofit;
        return this;
    }

    public CSCloudNetController setUserService(UserApi userService) {
        this.userService = userService;
        return this;
    }

    public CSCloudNetController setSyncRetrofit(Retrofit syncRetrofit) {
        this.syncRetrofit = syncRetrofit;
        return this;
    }

    public CSCloudNetController setSyncService(SyncApi syncService) {
        this.syncService = syncService;
        return this;
    }

    /**
     * Static context used by callbacks for strings, toasts, saving and purchase handling; it has
     * to be set before any of those callbacks run.
     */
    public static Context appContext;


}

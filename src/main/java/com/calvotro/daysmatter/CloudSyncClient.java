/*
 * Base class of the cloud client: subclasses supply URLs, tokens, an optional interceptor and
 * storage hooks. The constructor calls setupRetrofit, which turns these into up to three Retrofit
 * instances. apiRetrofit (base URL, UserApi) and secondaryRetrofit (sync URL, PurchaseApi) share
 * one OkHttp client, Gson converter and CallbackCallAdapterFactory, so their responses feed
 * handleUserState. syncRetrofit (user URL, SyncApi) has its own client and the static altGson
 * converter, with no such adapter. handleUserState, applyPaidStatus and signOut update SyncPrefs
 * through the static appContext, and postSyncData sends commits through whatever syncService
 * holds.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.presenter.CloudPresenter;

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
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.calvotro.clhaze.CLHaze;
import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.calvotro.clover_cloud.models.CSRealmHolder;
import com.calvotro.clover_cloud.models.CSSyncCommitModel;
import com.calvotro.clover_cloud.models.CSSyncResponseModel;
import com.calvotro.clover_cloud.models.message.CSMessageUserState;
import com.calvotro.clover_cloud.models.user_entities.CSMarkPaidEntity;
import com.calvotro.clover_cloud.models.user_entities.CSRefreshUserEntity;
import com.calvotro.clover_cloud.models.user_entities.CSUpdateUserEntity;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public abstract class CloudSyncClient {
    public static List<CSSyncCommitModel> syncCommits;
    /**
     * Static and so shared by all clients; read by handleUserState, applyPaidStatus, signOut and
     * the update callback.
     */
    public static Context appContext;

    public Retrofit apiRetrofit;
    public Retrofit syncRetrofit;
    public Retrofit secondaryRetrofit;

    public UserApi userService;
    public PurchaseApi auxService;
    public SyncApi syncService;
    public CSRealmHolder realmHolder;
    public Gson gson;

    public ApiCallback<ResponseBody> rawCallback;
    public ApiCallback<CSSyncResponseModel> syncCallback;
    public ApiCallback<CSRefreshUserEntity> refreshCallback;
    public ApiCallback<CSUpdateUserEntity> updateUserCallback;
    public ApiCallback<CSMarkPaidEntity> markPaidCallback;

    public boolean loginRequired;
    public boolean isMarkingPaid;
    public MarkPaidObserver markPaidObserver;
    /**
     * When true, postSyncData sends plain JSON with raw=1 instead of the encoded body and the IC
     * headers.
     */
    public boolean rawMode;
    public boolean enabled = false;

    /**
     * setupRetrofit runs inside this constructor, so every abstract getter it calls runs before
     * the subclass constructor body and field initializers; those getters cannot rely on subclass
     * fields.
     */
    public CloudSyncClient(){
        setupRetrofit(false);
    }

    public abstract Map<String, String> getExtraParams();
    public abstract Context getContext();
    public abstract String getAppToken();
    public abstract String getAppVersion();
    public abstract RealmInstance getConfig();
    public abstract CloudSyncManager getUserStore();
    public abstract Interceptor getInterceptor();
    public abstract String getBaseUrl();
    public abstract String getSyncUrl();
    public abstract String getUserUrl();
    public abstract String getProductKey();
    public abstract void setPremiumState(Context context, boolean state);

    /**
     * Can be called again, for example with debug true, to rebuild all services; the Gson
     * instances built on the first call are kept.
     */
    public void setupRetrofit(boolean debug){
        HttpLoggingInterceptor.Level loggingLevel = HttpLoggingInterceptor.Level.BODY;
        Interceptor authInterceptor = getInterceptor();
        // With no subclass interceptor, an AuthHeaderInterceptor built from the context and app
        // token is used, with a UserStateBridge as its listener.
        if (authInterceptor == null){
            AuthHeaderInterceptor headerInterceptor = new AuthHeaderInterceptor(getContext(),getAppToken(),this);
            authInterceptor = headerInterceptor;
            headerInterceptor.listener = new UserStateBridge(this);
        }
        if (authInterceptor instanceof AuthHeaderInterceptor){
            getAppVersion();
        }
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        // A failed connection is reported to onFailure instead of being retried silently by
        // OkHttp.
        httpBuilder.retryOnConnectionFailure(false);
        httpBuilder.addInterceptor(authInterceptor);
        // 20-second connect and read timeouts for base and sync URL calls; the user URL client
        // uses 30 seconds.
        httpBuilder.connectTimeout(20, TimeUnit.SECONDS);
        httpBuilder.readTimeout(20,TimeUnit.SECONDS);
        // Keeps cookies in memory, keyed by host.
        httpBuilder.cookieJar(new CookieJar() {
            public final HashMap<String, List<Cookie>> cookies = new HashMap<>();

            @Override
            public synchronized List<Cookie> loadForRequest(HttpUrl httpRequest) {
                // An unknown host gets a fresh empty list; reads never add to the map.
                List<Cookie> list = cookies.get(httpRequest.uri().getHost());
                if (list == null) {
                    list = new ArrayList<>();
                }
                return list;
            }

            @Override
            public synchronized void saveFromResponse(HttpUrl httpRequest, List<Cookie> list) {
                // Replaces the host's stored list with this response's cookies rather than merging
                // them, so a response setting one cookie drops the others for that host. All
                // cookies are lost when the client is rebuilt.
                cookies.put(httpRequest.uri().getHost(), list);
            }
        });
        // Logging is added after the auth interceptor, so the logs show the request as that
        // interceptor left it.
        if (debug){
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(loggingLevel);
            httpBuilder.addInterceptor(logging);
        }
        OkHttpClient client = httpBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Gson looks up adapters by exact type, so the boolean adapter is registered for both
        // Boolean and boolean.
        if (gson == null){
            GsonBuilder gsonBuilder = new GsonBuilder();
            BooleanIntAdapter intAdapter = new BooleanIntAdapter();
            gsonBuilder.registerTypeAdapter(Boolean.class,intAdapter)
                    .registerTypeAdapter(boolean.class,intAdapter);
            gson = gsonBuilder.create();
        }
        Gson converterGson = gson;
        Objects.requireNonNull(converterGson, "gson == null");
        GsonConverterFactory converterFactory = GsonConverterFactory.create(converterGson);
        retrofitBuilder.addConverterFactory(converterFactory);
        // The adapter gets a UserStateBridge because CallbackCall casts its handler to that type.
        CallbackCallAdapterFactory callAdapterFactory = new CallbackCallAdapterFactory(gson,new UserStateBridge(this));
        retrofitBuilder.addCallAdapterFactory(callAdapterFactory);
        retrofitBuilder.client(client);
        retrofitBuilder.baseUrl(getBaseUrl());
        apiRetrofit = retrofitBuilder.build();
        userService = apiRetrofit.create(UserApi.class);
        if (getSyncUrl() != null){
            // The same builder is reused, so secondaryRetrofit differs from apiRetrofit only in
            // base URL; with no sync URL, auxService and secondaryRetrofit keep their previous
            // values.
            retrofitBuilder.baseUrl(getSyncUrl());
            secondaryRetrofit = retrofitBuilder.build();
            auxService = secondaryRetrofit.create(PurchaseApi.class);
        }

        if (getUserUrl() !=null){
            // The same interceptor object serves both clients, so this flag also applies to calls
            // made through apiRetrofit and secondaryRetrofit.
            if (authInterceptor instanceof AuthHeaderInterceptor){
                ((AuthHeaderInterceptor)authInterceptor).readSyncTime = true;
            }

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.retryOnConnectionFailure(false);
            clientBuilder.addInterceptor(authInterceptor);
            clientBuilder.connectTimeout(30,TimeUnit.SECONDS);
            clientBuilder.readTimeout(30,TimeUnit.SECONDS);
            if (debug){
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(loggingLevel);
                clientBuilder.addInterceptor(logging);
            }
            OkHttpClient httpClient = clientBuilder.build();
            Retrofit.Builder syncRetrofitBuilder = new Retrofit.Builder();
            CloudSyncManager userStore = getUserStore();
            Objects.requireNonNull(userStore);
            // altGson is static and built once, so its SyncResponseDeserializer keeps the user
            // store of the first client that built it; it reads and writes only @Expose fields.
            if (CloudSyncManager.altGson == null){
                GsonBuilder syncGsonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation();
                BooleanIntAdapter intAdapter = new BooleanIntAdapter();
                syncGsonBuilder.registerTypeAdapter(Boolean.class,intAdapter)
                        .registerTypeAdapter(boolean.class,intAdapter);
                CloudSyncManager.altGson = syncGsonBuilder.registerTypeAdapter(CSSyncResponseModel.class, new SyncResponseDeserializer(userStore)).create();
            }
            Gson syncGson = CloudSyncManager.altGson;
            // No CallbackCallAdapterFactory is added here, so sync calls skip the alert and error
            // handling.
            CloudConverterFactory syncConverterFactory = new CloudConverterFactory(syncGson,null);
            syncRetrofitBuilder.addConverterFactory(syncConverterFactory);
            syncRetrofitBuilder.client(httpClient);
            syncRetrofitBuilder.baseUrl(getUserUrl());
            syncRetrofit = syncRetrofitBuilder.build();
            // The service is handed to the subclass; postSyncData reads the syncService field,
            // which holds it only if the subclass stores it there.
            setSyncService(syncRetrofit.create(SyncApi.class));
        }
    }

    public void openUserEditPage(Activity activity){
        // Only the scheme and host of the base URL are kept; any port or path is dropped before
        // /m/users/edit is appended.
        Uri baseUri = Uri.parse(getBaseUrl());
        String host = baseUri.getHost();
        String scheme = baseUri.getScheme();
        String url = scheme+"://"+host+"/m/users/edit";
        loginWithDeviceId(activity,url);
    }

    public void loginWithDeviceId(Activity activity, String callbackUrl){

        // The device session is requested with ANDROID_ID, and SessionCookieCallback passes the
        // result to a target that holds the activity and the page to open.
        String deviceId = Settings.Secure.getString(activity.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
        CookieTarget target = new SocialLoginTarget(this, activity, callbackUrl);
        getExtraParams();
        userService.getDeviceSession(deviceId).enqueue(new SessionCookieCallback(target));
    }

    public void handleUserState(CSMessageUserState message){
        // Logout and success are checked independently, so a message with both flags does both.
        if (message.isNeedLogOut()){
            SyncPrefs.saveCpkiup(appContext,false);
            onLoggedOut();
        }
        if (message.isSuccess()){
            // The executor is created on first use and kept in ExecutorHolder for later calls.
            if (ExecutorHolder.mainThreadExecutor == null){
                ExecutorHolder.mainThreadExecutor = new MainThreadExecutor();
            }
            MainThreadExecutor executor = ExecutorHolder.mainThreadExecutor;
            executor.handler.post(LocalProCleanupTask.INSTANCE);
        }
    }

    public boolean applyPaidStatus(Map<String,Integer> props){
        // Null props or a missing product key return false without touching the stored state.
        if (props == null || getProductKey() == null) return false;
        Integer price = props.get(getProductKey());
        // Paid means a positive value for the product key: a value of 3 turns premium on, while 0,
        // a negative value or an absent key turns it off and returns false.
        if (price !=null && price > 0){
            // Prefs are loaded first so the comparison below reads the stored flag rather than a
            // default.
            if (!SyncPrefs.synced) SyncPrefs.loadPrefs(appContext);
            // True only on an off-to-on change, so repeated calls with a positive value trigger
            // the status check once.
            boolean turnsOn = !SyncPrefs.cpkiup;
            SyncPrefs.saveCpkiup(appContext,true);
            setPremiumState(appContext,true);
            // Sync turns on: the server's status (u/status.json) says whether it holds commits, and
            // the first-sync choice opens where it does.
            if (turnsOn) CloudPresenter.getStatusAndShowSyncInit(appContext);
            return true;
        }else {
            SyncPrefs.saveCpkiup(appContext,false);
            setPremiumState(appContext,false);
            return false;
        }
    }

    public abstract void setAuthToken(String authToken);
    public abstract void startSocialLogin(Activity activity, String host, String provider, String extraParams);
    public abstract void onUserUpdated(boolean success, CSUserEntity user);
    public abstract void onInboxReceived(String message, CSInboxEntity item);
    public abstract void onLoggedOut();
    public abstract void onSyncRequired();
    public abstract CloudSyncClient setSyncService(SyncApi syncService);

    public void postSyncData(String params, List<String> commits){
        HashMap<String,String> query = new HashMap<>();
        // The same seconds value feeds the encoding and is sent as IC-Post-At; any value of at
        // least 10,000,000,000 counts as milliseconds, so 12,345,678,901,234 becomes
        // 12,345,678,901.
        long startUnix = System.currentTimeMillis();
        // Millisecond values are reduced to seconds.
        if (startUnix >= 10000000000L) startUnix = startUnix / 1000;
        boolean useCloudZ = true;
        RequestBody body;
        // Raw mode sends params unchanged as JSON, with query raw=1 and no IC headers.
        if (rawMode){
            query.put("raw","1");
            useCloudZ = false;
            body = RequestBody.create(MediaType.parse("application/json"),params);
        }else {
            MediaType mediaTypeFactory = MediaType.parse("application/json");
            byte[] holder = null;
            try {
                // The UTF-8 bytes are deflated, then passed to CLHaze.encode with the seconds
                // timestamp as a string.
                holder = CLHaze.encode("cloud_sync", CLHaze.Deflate(params.getBytes("UTF-8")), String.valueOf(startUnix));
            }catch (Exception e){
                e.printStackTrace();
            }
            body = RequestBody.create(mediaTypeFactory,holder);
        }
        SyncApi api = syncService;
        // Each post replaces syncCallback, so the field refers only to the latest post's callback,
        // which receives the commit list.
        SyncCommitCallback callback = new SyncCommitCallback(this,commits);
        syncCallback = callback;
        String postAt = String.valueOf(startUnix);
        if (postAt == null){
            postAt = "";
        }
        HashMap<String,String> headers = new HashMap<>();
        // IC-Post-Z accompanies only the encoded body.
        if (useCloudZ){
            headers.put("IC-Post-At",postAt);
            headers.put("IC-Post-Z","1");
        }

        api.commit(body,headers,query).enqueue(callback);
    }

    public void signOut(String authToken){
        // A null token makes no server request, but the local logout below runs either way.
        if (authToken != null){
            UserApi api = userService;
            // The server's answer is ignored.
            ApiCallback<ResponseBody> callback = new ApiCallback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                }
            };
            Map<String,String> extraParams = getExtraParams();
            HashMap<String,String> signOutParams = new HashMap<>();
            signOutParams.put("auth_token",authToken);
            if (extraParams != null){
                // Extra params are added last, so an auth_token key among them overrides the given
                // token.
                signOutParams.putAll(extraParams);
            }
            api.signOut(signOutParams).enqueue(callback);
        }
        // Local state clears at once, without waiting for the server call.
        SyncPrefs.saveCpkiup(appContext,false);
        onLoggedOut();
    }

    public ApiCallback<CSUpdateUserEntity> getUpdateUserCallback(){
        // Created once and reused by every caller.
        if (updateUserCallback == null){
            updateUserCallback = new ApiCallback<CSUpdateUserEntity>() {
                @Override
                public void onResponse(Call<CSUpdateUserEntity> call, Response<CSUpdateUserEntity> response) {
                    CSUpdateUserEntity userEntity = response.body();
                    // The subclass is notified before the user is saved; failures and unsuccessful
                    // bodies produce no notification.
                    if (userEntity!=null && userEntity.isSuccess()){
                        onUserUpdated(true,userEntity.getUser());
                        CloudSyncManager.saveUser(appContext,userEntity.getUser());
                    }
                }

                @Override
                public void onFailure(Call<CSUpdateUserEntity> call, Throwable t) {

                }
            };
        }
        return updateUserCallback;
    }

    /**
     * Has no methods; holders such as CallbackCallAdapterFactory cast instances to UserStateBridge
     * to reach the client.
     */
    public interface UserStateHandler {}

    /** The page a device-session login opens, with the activity that opens it. */
    public static final class SocialLoginTarget implements CookieTarget {
        /**
         * this$0 is the client that started the login.
         */
        public final CloudSyncClient this$0;
        public final Activity activity;
        public final String url;

        public SocialLoginTarget(CloudSyncClient client, Activity activity, String url) {
            this.this$0 = client;
            this.activity = activity;
            this.url = url;
        }
    }
}

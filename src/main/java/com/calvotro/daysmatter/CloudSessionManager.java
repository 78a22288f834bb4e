/*
 * Builds and holds the app's one cloud-session client. getInstance creates it lazily by wrapping
 * an OkHttp client in a Gson-based Retrofit instance. That client adds headers, keeps cookies in
 * memory per host and does not follow redirects. The overrides give the CloudSyncClient base class
 * its URLs, keys, device parameters and user store, taken from CommonApis, AppApplication and
 * AppPrefs, and turn its callbacks about user state, inbox, sync and logout into EventBus posts.
 * Social login opens WebViewActivity, and logout wipes stored session data before announcing the
 * sign-out.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.calvotro.clover_cloud.models.CSRealmHolder;
import com.calvotro.clover_cloud.models.CSRealmSyncCommitWrapperModel;
import com.calvotro.clover_cloud.models.message.CSMessageInbox;
import com.calvotro.clover_cloud.models.message.CSMessageUserRefresh;
import com.calvotro.clover_cloud.models.message.CSMessageUserSignOut;
import com.calvotro.clover_cloud.models.message.CSMessageUserState;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.daysmatter.models.EventBusMessageLocalRefresh;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;
import com.calvotro.daysmatter.ui.application.AppApplication;
import com.calvotro.daysmatter.utils.CommonApis;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Retrofit;
import com.calvotro.daysmatter.utils.CommonApis;
import retrofit2.converter.gson.GsonConverterFactory;

public class CloudSessionManager extends CloudSyncClient {

    public Retrofit retrofit;
    public NewsApi api;
    /**
     * Written once under the class lock; volatile so a thread that sees it non-null also sees the
     * fully built instance.
     */
    public static volatile CloudSessionManager instance;

    public static CloudSessionManager getInstance(Context context) {
        // Double-checked locking: the unlocked check skips the lock after creation, and the second
        // check inside stops two threads that both saw null from building two instances. Only the
        // context passed on the first call is used.
        if (instance == null) {
            synchronized (CloudSessionManager.class) {
                if (instance == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Redirect responses are handed back to the caller as they are instead of
                    // being followed.
                    builder.followRedirects(false);
                    builder.addInterceptor(new HeaderInterceptor(context, "DMTR-0.1.0"));
                    // Keeps cookies in memory, per host.
                    builder.cookieJar(new CookieJar() {

                        public final HashMap<String, List<Cookie>> cookieMap = new HashMap<>();

                        @Override
                        public synchronized void saveFromResponse(HttpUrl request, List<Cookie> list) {
                            // Each response's cookie list replaces the whole list stored for that
                            // host rather than being merged into it.
                            cookieMap.put(request.uri().getHost(), list);
                        }

                        @Override
                        public synchronized List<Cookie> loadForRequest(HttpUrl request) {
                            List<Cookie> cookies = cookieMap.get(request.uri().getHost());
                            if (cookies == null) {
                                // A host with no stored cookies gets an empty list, never null.
                                cookies = new ArrayList<>();
                            }
                            return cookies;
                        }
                    });
                    OkHttpClient httpClient = builder.build();
                    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                    Gson gson = new Gson();
                    GsonConverterFactory gsonConverter = GsonConverterFactory.create(gson);
                    retrofitBuilder.addConverterFactory(gsonConverter);
                    retrofitBuilder.client(httpClient);
                    retrofitBuilder.baseUrl(CommonApis.host("https://news-cdn.example"));
                    instance = new CloudSessionManager(context, retrofitBuilder.build());
                }
            }
        }
        return instance;
    }

    public CloudSessionManager(Context context, Retrofit retrofit) {
        // Stored as the application context, so the long-lived singleton does not keep an activity
        // alive.
        appContext = context.getApplicationContext();
        this.setupRetrofit(AppApplication.initialized);
        this.retrofit = retrofit;

        rawMode = AppApplication.initialized;
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public RealmInstance getConfig() {
        return RealmInstance.getDefaultInstance();
    }

    @Override
    public String getAppVersion() {
        return AppApplication.appString;
    }

    @Override
    public String getUserUrl() {
        return CommonApis.getBaseSyncUrl();
    }

    @Override
    public String getSyncUrl() {
        return CommonApis.getBaseUserUrlHost();
    }

    @Override
    public String getBaseUrl() {
        return CommonApis.getBaseUserUrl();
    }

    @Override
    public String getProductKey() {
        return "dmtr_pro";
    }

    @Override
    public String getAppToken() {
        return "DMTR-1.10.14";
    }

    @Override
    public CloudSyncManager getUserStore() {
        return AppUtils.Holder.INSTANCE;
    }

    @Override
    public void setAuthToken(String authToken) {
        AppApplication.appString = authToken;
    }

    @Override
    public void handleUserState(CSMessageUserState userState) {
        super.handleUserState(userState);
        // Posted only after the base class handling has returned.
        EventBus.getDefault().post(userState);
    }

    @Override
    public void startSocialLogin(Activity activity, String socialType, String quickLoginToken, String unionId) {
        WebViewActivity.start(activity, socialType);
    }

    @Override
    public void setPremiumState(Context context, boolean premiumState) {
        AppPrefs.setPip(context, premiumState);
    }

    @Override
    public CloudSyncClient setSyncService(SyncApi syncService) {
        this.syncService = syncService;
        return this;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Context context = appContext;
        Map<String, String> params = new HashMap<>();
        params.put("device[device_model]", "Android");
        params.put("device[device_uuid]", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        // Brand and model are joined with no separator, so brand B and model M1 give BM1.
        params.put("device[device_name]", Build.BRAND + Build.MODEL);
        // The stored premium flag is sent as the string true or false.
        params.put("device[client_info][pro]", String.valueOf(AppPrefs.isPip(context)));
        return params;
    }

    @Override
    public Interceptor getInterceptor() {
        return null;
    }

    @Override
    public void onUserUpdated(boolean success, CSUserEntity user) {
        // Only a successful update with a non-null user attaches the user; a failure or a null
        // user both post an empty refresh.
        if (success) {
            if (user != null) {
                EventBus.getDefault().post(new CSMessageUserRefresh(user));
            } else {
                EventBus.getDefault().post(new CSMessageUserRefresh());
            }
        } else {
            EventBus.getDefault().post(new CSMessageUserRefresh());
        }
    }

    @Override
    public void onInboxReceived(String s, CSInboxEntity csInboxEntity) {
        // An inbox callback without an entity posts no event.
        if (csInboxEntity != null) {

            EventBus.getDefault().post(new CSMessageInbox(csInboxEntity));
        }
    }

    @Override
    public void onSyncRequired() {
        EventBus.getDefault().post(new EventBusMessageLocalRefresh(true));
    }

    @Override
    public void onLoggedOut() {
        Context context = appContext;
        CloudSyncManager userStore = AppUtils.Holder.INSTANCE;
        // commit writes synchronously, so the cloud-user preferences are already empty before the
        // steps below run.
        context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_CLOUD_USER", Context.MODE_PRIVATE).edit().clear().commit();
        SyncPrefs.saveLastSyncTime(context, 0L);

        // The holder is created on demand so the realm can be opened even when nothing set it up
        // earlier.
        if (userStore.realmHolder == null) {
            userStore.realmHolder = new CSRealmHolder();
        }
        RealmInstance realm = userStore.realmHolder.getRealm();
        CSRealmSyncCommitWrapperModel.deleteAllModel(realm);
        // Closed right after the delete because this method opened the realm.
        realm.close();

        AppApplication.appString = null;

        AppPrefs.lastSyncTime = 0L;
        // The in-memory last-sync time and both of its stored forms are reset, so no earlier sync
        // time survives the logout.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("PREFERENCE_LAST_SYNC", 0L).apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PREFERENCE_LAST_SYNC_STRING", "").apply();
        AppPrefs.setPip(context, false);
        SyncPrefs.saveSyncEnabled(context, false);

        // From API 22 cookies are removed through CookieManager and flushed to storage; older
        // releases need a CookieSyncManager started around the removal and synced afterward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }

        // The events go out last, after every store has been cleared, so subscribers that reload
        // already see the signed-out state.
        EventBus.getDefault().post(new CSMessageUserSignOut());
        EventBus.getDefault().post(new EventBusMessageLocalRefresh(true));
    }
}

/*
 * Ties the shared cloud client to this app. It supplies the key, product id, URLs, device
 * parameters and token storage, and turns the base class's user, inbox, purchase and sync
 * callbacks into EventBus posts and saved state. It also owns a separate Retrofit for the news
 * list, built once in getInstance with a header interceptor and an in-memory cookie jar.
 * requestWorldDataList creates NewsService from that Retrofit on first use. verifyPassword and
 * signInCallback serve the cloud page's sign-in and make a blocking call to the user service.
 */
package com.calvotro.daysmatter.network;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;

import com.calvotro.clover_app.models.CSNewsModel;
import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.calvotro.clover_cloud.models.message.CSMessageInbox;
import com.calvotro.clover_cloud.models.message.CSMessageUserRefresh;
import com.calvotro.clover_cloud.models.message.CSMessageUserState;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.clover_cloud.net.CSCloudNetController;
import com.calvotro.daysmatter.AppPrefs;
import com.calvotro.daysmatter.CloudSessionManager;
import com.calvotro.daysmatter.HeaderInterceptor;
import com.calvotro.daysmatter.SyncApi;
import com.calvotro.daysmatter.UserApi;
import com.calvotro.clover_cloud.presenter.CSCloudPresenter;
import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.calvotro.daysmatter.models.EventBusMessageLocalRefresh;
import com.calvotro.daysmatter.models.MessageNews;
import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;
import com.calvotro.daysmatter.ui.application.AppApplication;
import com.calvotro.daysmatter.AnalyticsLogger;
import com.calvotro.daysmatter.utils.CommonApis;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CloudNetController extends CSCloudNetController {

    public volatile static CloudNetController instance;
    public NewsService newsService;
    public Retrofit newsRetrofit;

    /**
     * Only set and read through setDoingPush and isDoingPush here.
     */
    public boolean doingPush = false;

    public CloudNetController(Context context, Retrofit newsRetrofit) {
        appContext = context.getApplicationContext();
        setupNetwork(false);
        this.newsRetrofit = newsRetrofit;
        // Read once here. Later changes to AppApplication.initialized are not seen by this field.
        rawMode = AppApplication.initialized;
    }

    public static CloudNetController getInstance(Context context) {
        if (instance == null) {
            synchronized (CloudNetController.class) {
                if (instance == null) {
                    // With retries on connection failure turned off, a dropped connection fails
                    // the call instead of being retried silently.
                    OkHttpClient httpClient = new OkHttpClient.Builder().retryOnConnectionFailure(false)
                            .addInterceptor(new HeaderInterceptor(context, "DMTR-0.1.0"))
                            // in-memory cookies, kept per host
                            .cookieJar(new CookieJar() {
                                // Held in memory only, so cookies are lost with the process. Keys
                                // are hosts, so each response replaces that host's whole cookie
                                // list instead of merging with it.
                                private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();
                                @Override
                                public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                                    cookieStore.put(url.uri().getHost(), cookies);
                                }

                                @Override
                                public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                                    List<Cookie> cookies = cookieStore.get(url.uri().getHost());
                                    // Returns an empty list rather than null for a host with no
                                    // cookies.
                                    return cookies != null ? cookies : new ArrayList<>();
                                }
                            })
                            .build();


                    final Retrofit.Builder builder = new Retrofit.Builder();
                    builder
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(httpClient);

                    builder.baseUrl("https://news-cdn.example");
                    // The controller is built with the news Retrofit; the user and sync services
                    // come from setupNetwork in the constructor.
                    instance = new CloudNetController(context, builder.build());
                }
            }
        }

        return instance;
    }

    @Override
    public String getAppKey() {
        return "DMTR-0.6.7";
    }

    @Override
    public String getProductId() {
        return "dmtr_pro";
    }

    @Override
    public Interceptor getInterceptor() {
        return null;
    }

    @Override
    public void onAuthToken(String token) {
        // The token goes into a static field on AppApplication, which getAuthToken reads back.
        AppApplication.appString = token;
    }

    @Override
    public void onPurchaseStatus(Context context, boolean isPro) {
        // Preferences are written only while AppApplication.initialized is false; the session
        // manager is told in both cases.
        if (!AppApplication.initialized)
            AppPrefs.setPip(context, isPro);
        // The app's cloud client keeps the same state as the sync's switch (its paid products): a
        // refresh that finds the product turns sync on there.
        CloudSessionManager.getInstance(context).applyPaidStatus(java.util.Collections.singletonMap(getProductId(), isPro ? 1 : 0));
    }

    @Override
    public void onMessageUserState(CSMessageUserState message) {
        // The base class handles the state first, then the same message goes to EventBus
        // subscribers.
        super.onMessageUserState(message);
        EventBus.getDefault().post(message);
    }

    @Override
    public void onInboxReceived(String channel, CSInboxEntity inbox) {
        // A null inbox is dropped without any post.
        if(inbox != null)
            EventBus.getDefault().post(new CSMessageInbox(inbox));
    }

    @Override
    public void onUserUpdated(boolean isLogin, CSUserEntity entity) {
        // User info is saved only for a login that comes with an entity; every other case posts an
        // empty refresh message.
        if(isLogin) {
            if(entity != null) {
                CSCloudPresenter.saveUserInfo(appContext, entity);
                EventBus.getDefault().post(new CSMessageUserRefresh(entity));
            }else {
                EventBus.getDefault().post(new CSMessageUserRefresh());
            }
        }else {
            EventBus.getDefault().post(new CSMessageUserRefresh());
        }
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public String getAuthToken() {
        return AppApplication.appString;
    }

    @Override
    public String getBaseUrl() {
        return CommonApis.getBaseUserUrl();
    }

    @Override
    public String getSignUrl() {
        return CommonApis.getBaseUserUrlHost();
    }

    @Override
    public void logOut() {
        CloudPresenter.clearUserInfoStatic(appContext);
    }

    @Override
    public void onSyncNotModified() {
        EventBus.getDefault().post(new EventBusMessageLocalRefresh(true));
    }

    @Override
    public String getSyncUrl() {
        return CommonApis.getBaseSyncUrl();
    }

    @Override
    public Map<String, String> getCommonParams() {
        return DatePresenter.getDeviceInfo(appContext);
    }

    @Override
    public void onSessionLoaded(Activity activity, String url, String key, String value) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Old session cookies are removed first, so the web view starts with only the cookie set
        // next. key is already the whole cookie, "_clean_session=<session>"; value is the domain.
        cookieManager.removeSessionCookie();
        // key is passed to setCookie as the whole cookie string, and value is not used.
        cookieManager.setCookie(url, key);
        WebViewActivity.start(activity, url);
    }

    public boolean isDoingPush() {
        return doingPush;
    }

    public CloudNetController setDoingPush(boolean doingPush) {
        this.doingPush = doingPush;
        return this;
    }

    public void requestWorldDataList(Map<String,String> param) {
        // Created lazily from newsRetrofit, so a service set through setNewsService is kept.
        if (newsService == null) {
            newsService = newsRetrofit.create(NewsService.class);
        }

        String language;
        // A TW or HK country gives traditional Chinese; any other country, including an empty one,
        // gives simplified Chinese.
        String countryTag = appContext.getApplicationContext().getResources().getConfiguration().locale.getCountry();
        switch (countryTag) {
            case "TW":
            case "HK":
                language = "zh-hant";
                break;
            default:
                language = "zh-hans";
        }

        // The caller's map is modified in place, and any page, app_ver or ver it held is
        // overwritten.
        if (param == null) param = new HashMap<>();

        param.put("page", "1");
        param.put("app_ver", "36");
        param.put("ver", "android");

        Call<List<CSNewsModel>> call = newsService.listNews(language, param);
        call.enqueue(new Callback<List<CSNewsModel>>() {
            @Override
            public void onResponse(Call<List<CSNewsModel>> call, Response<List<CSNewsModel>> response) {
                Runnable runnable = () -> {
                    // body is null for a non-success response, and then nothing is posted, whereas
                    // a network failure posts MessageNews(null).
                    List<CSNewsModel> arrayList = response.body();
                    if (arrayList != null) {
                        EventBus.getDefault().post(new MessageNews(arrayList));
                    }
                };

                // The post is made from a worker pool thread rather than from Retrofit's callback
                // thread.
                CSThreadpoolExecutorHelper.getInstance().execute(runnable);
            }

            @Override
            public void onFailure(Call<List<CSNewsModel>> call, Throwable t) {
                // Inside the anonymous Callback, getClass names the anonymous class, not the
                // controller.
                AnalyticsLogger.logEvent(getClass().getName(), "Network Error", "requestWorldDataList|" + t.toString());
                EventBus.getDefault().post(new MessageNews(null));
            }
        });
    }

    public Retrofit getNewsRetrofit() {
        return newsRetrofit;
    }

    public CloudNetController setNewsRetrofit(Retrofit newsRetrofit) {
        this.newsRetrofit = newsRetrofit;
        return this;
    }

    public NewsService getNewsService() {
        return newsService;
    }

    public CloudNetController setNewsService(NewsService newsService) {
        this.newsService = newsService;
        return this;
    }

    @Override
    public SyncApi getSyncService() {
        return syncService;
    }

    @Override
    public CloudNetController setSyncService(SyncApi syncService) {
        this.syncService = syncService;
        return this;
    }

    @Override
    public UserApi getUserService() {
        return userService;
    }

    @Override
    public CloudNetController setUserService(UserApi userService) {
        this.userService = userService;
        return this;
    }

    public CloudNetController setContext(Context context) {
        this.appContext = context;
        return this;
    }

    @Override
    public CSCloudPresenter getPresenter() {
        return CloudPresenter.getInstance();
    }

    @Override
    public Realm getRealm2() {
        return Realm.getDefaultInstance();
    }

    // The cloud page's password check and sign-in (CSAndroidCldpPlatform.verifyAuth), written from its callers.
    public Callback<ResponseBody> signInCallback;

    /** Sets the network up if it is not yet (the cloud page's net controller asks before its first request). */
    public void prepare() {
        // Runs setupNetwork only while userService is still null, so repeated calls do not rebuild
        // the services.
        if (userService == null) setupNetwork(false);
    }

    public UserApi getApiService() {
        return userService;
    }

    public Map<String, String> signInOptions() {
        return getCommonParams();
    }

    /** Whether the server takes the user's password: a sign-in sent and waited for. */
    public boolean verifyPassword(String username, String password) throws java.io.IOException {
        // Copies the device parameters so the login fields do not end up in the map that
        // getCommonParams returned.
        Map<String, String> fields = new HashMap<>(getCommonParams());
        fields.put("user[login]", username);
        fields.put("user[password]", password);
        // execute is synchronous, so this must not run on Android's main thread. Any non-2xx reply
        // gives false, while a network error is thrown as IOException.
        return userService.signIn(fields, new HashMap<>()).execute().isSuccessful();
    }

    public void signOut(String token) {
        signOutWithToken(token);
    }
}

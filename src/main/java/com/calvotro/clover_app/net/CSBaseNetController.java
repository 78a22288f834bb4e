/*
 * Base network layer for an app: subclasses supply the app name, id, version and vendor, and
 * receive results through onHonoredModel and onUpdateInfo. setContext must run first, because most
 * methods read context. initRetrofit lazily builds one Retrofit and CSAppService pair, and every
 * request reuses it, passing a full address from CSBaseApiController plus the common query
 * parameters. Honored data is served from the cached preferences JSON first, then refreshed from
 * the network and cached again. Intro JSON goes to an IntroController, whose download requests
 * come back through downloadFile, and update data is checked by UpdateCheckController and turned
 * into CSMessageUpdateInfo events.
 */
package com.calvotro.clover_app.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.ViewGroup;

import com.calvotro.clover_app.IntroController;
import com.calvotro.clover_app.R;
import com.calvotro.clover_app.RecommendView;
import com.calvotro.clover_app.UpdateCheckController;
import com.calvotro.clover_app.helpers.CSAppSharedPreferencesHelper;
import com.calvotro.clover_app.helpers.CSBooleanSerializer;
import com.calvotro.clover_app.helpers.CSThreadpoolHelper;
import com.calvotro.clover_app.models.CSMessageUpdateInfo;
import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.clover_app.models.UpdateInfoModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class CSBaseNetController {

    /**
     * Built once by initRetrofit and shared by every request method.
     */
    public Retrofit retrofit;
    public CSAppService appService;
    /**
     * Application context stored by setContext; it is null until then, and most methods
     * dereference it.
     */
    public Context context;
    /**
     * Created on the first requestIntroInfo call and kept for later calls.
     */
    public IntroController introController;
    /**
     * Set by showRecommend so that the recommendation is attempted at most once per instance.
     */
    public boolean recommendShown = false;

    public static boolean isWifiAvailable(Context context) {
        return isWifiConnected(context);
    }

    /**
     * Returns true only when the active network reports TYPE_WIFI. With no active network the type
     * falls back to TYPE_MOBILE, so the result is false, as it also is when the connectivity
     * service is unavailable.
     */
    public static boolean isWifiConnected(Context context) {
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return result;

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        int netType = activeNetworkInfo != null ? activeNetworkInfo.getType() : ConnectivityManager.TYPE_MOBILE;

        if (netType == ConnectivityManager.TYPE_WIFI)
            result = true;
        return result;
    }

    public static OkHttpClient.Builder getUnsafeOkHttpClientBuilder() {
        // 使用系统默认的证书校验和主机名验证
        return new OkHttpClient.Builder();
    }

    /**
     * Builds a fresh map on each call, so callers may change it. Example: version 42 gives app_ver
     * "42", lang taken from the cs_app_locale string resource, and vendor from getVendor().
     */
    public HashMap<String, String> getCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_ver", String.valueOf(getAppVersion()));
        params.put("lang", context.getString(R.string.cs_app_locale));
        params.put("vendor", getVendor());
        return params;
    }

    public String getIntroUrl() {
        return CSBaseApiController.getAppUrlByType(CSBaseApiController.CSAppUrlType.CS_APP_URL_TYPE_INTRO_FILE, getAppName());
    }

    /**
     * Safe to call repeatedly, since it builds only what is still null; each request method calls
     * it first. The client retries failed connections and waits up to 30 seconds to connect and up
     * to 30 seconds to read.
     */
    public void initRetrofit() {
        if (retrofit == null) {

            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();

            retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .baseUrl("https://static.service.example/app/")
                    .build();
        }

        if (appService == null) {
            appService = retrofit.create(CSAppService.class);
        }
    }

    /**
     * Called with cached data and again with fresh data during requestHonoredInfos, both times
     * from a pool thread.
     */
    public abstract void onHonoredModel(HonoredModel honored);

    public abstract void onUpdateInfo(CSMessageUpdateInfo updateInfo);

    /**
     * Used as the path segment in every endpoint address.
     */
    public abstract String getAppName();

    public abstract String getAppId();

    public abstract int getAppVersion();

    public abstract String getVendor();

    /**
     * Returns silently on a null argument. The button labels come from the context field, not from
     * the parameter, so setContext must already have run.
     */
    public void dealWithUpdateEvent(Context context, CSMessageUpdateInfo updateInfoMessage) {
        if (context == null)
            return;

        if (updateInfoMessage == null)
            return;

        UpdateCheckController.dealWithUpdateInfoMessage(context, updateInfoMessage, getAppId(), this.context.getString(R.string.cancel), this.context.getString(R.string.cs_ignore), this.context.getString(R.string.cs_already_updated), this.context.getString(R.string.cs_update_failed));
    }

    public Context getContext() {
        return context;
    }

    /**
     * Values are appended as-is, without the percent-encoding that getUrlWithParams applies.
     * app_model joins three fields with no separator, so manufacturer "Maker", brand "brand" and
     * model "M1" give "MakerbrandM1".
     */
    public String getFeedBackUrl(String appVersion) {

        String append = CSBaseApiController.getAppUrlByType(CSBaseApiController.CSAppUrlType.CS_APP_URL_TYPE_FEEDBACK, getAppName());
        String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String model = Build.MODEL;
        return new StringBuilder(append)
                .append("?app_udid=" + udid)
                .append("&app_build=" + getAppVersion())
                .append("&app_version=" + appVersion)
                .append("&app_os=" + Build.VERSION.SDK_INT)
                .append("&app_model=" + manufacturer + brand + model)
                .append("&lang=" + context.getString(R.string.cs_app_locale))
                .append("&vendor=" + getVendor())
                .toString();
    }

    public String getPrivacyUrl() {
        return getUrlWithParams(CSBaseApiController.CSAppUrlType.CS_APP_URL_TYPE_PRIVACY);
    }

    /**
     * Appends each common parameter through Uri.Builder, which encodes the values. The parameter
     * order follows HashMap iteration, so it is not fixed.
     */
    public String getUrlWithParams(CSBaseApiController.CSAppUrlType type) {
        HashMap<String, String> params = getCommonParams();
        Uri.Builder builder = Uri.parse(CSBaseApiController.getAppUrlByType(type, getAppName())).buildUpon();
        for (String key : params.keySet()) {
            String value = params.get(key);
            builder.appendQueryParameter(key, value);
        }
        return builder.toString();
    }

    public String getUserAgentUrl() {
        return getUrlWithParams(CSBaseApiController.CSAppUrlType.CS_APP_URL_TYPE_USER_AGENT);
    }

    /**
     * Sends the ANDROID_ID, the app version and a fixed vendor of "1" in the body, while the
     * query's vendor comes from getVendor(). Both callbacks are empty, so the outcome is never
     * reported.
     */
    public void postPhoneInfo() {

        initRetrofit();

        String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        int vendor = 1;
        int version = getAppVersion();

        Map<String, String> bodyInfo = new HashMap<>();
        bodyInfo.put("uuid", udid);
        bodyInfo.put("version", String.valueOf(version));
        bodyInfo.put("vendor", String.valueOf(vendor));

        HashMap<String, String> params = getCommonParams();

        Call<ResponseBody> responseBodyCall = appService.postPhoneInfo(CSBaseApiController.getAppUrlByType(CSBaseApiController.CSAppUrlType.CS_APP_URL_TYPE_DEVICE_TOKEN, getAppName()), bodyInfo, params);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * For a non-2xx response, Retrofit gives a null body, so json stays null and neither the cache
     * nor the listener is touched.
     */
    public void requestHonoredInfoByNet() {
        initRetrofit();
        HashMap<String, String> params = getCommonParams();
        appService.getByUrl(CSBaseApiController.getAppUrlByType(CSBaseApiController.CSAppUrlType.CS_APP_URL_TYPE_HONORED, getAppName()), params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response == null)
                    return;

                // Reading the body and parsing it both happen on the pool thread.
                CSThreadpoolHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        String json = null;
                        try {
                            if (response.body() != null)
                                json = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The custom serializer is registered for both the primitive and the boxed
                        // boolean type, so fields of either type are handled the same way.
                        CSBooleanSerializer serializer = new CSBooleanSerializer();
                        Gson gson = new GsonBuilder()
                                .registerTypeAdapter(boolean.class, serializer)
                                .registerTypeAdapter(Boolean.class, serializer)
                                .create();
                        HonoredModel honoredModel = null;
                        try {
                            if (json != null)
                                honoredModel = gson.fromJson(json, HonoredModel.class);
                        } catch (Exception e) {

                        }
                        // The raw JSON is cached only after it parses, so a bad response keeps the
                        // previous cache; it is stored before the callback fires.
                        if (honoredModel != null) {
                            CSAppSharedPreferencesHelper.setHonoredJson(context, json);
                            onHonoredModel(honoredModel);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Parses the cached JSON first; Gson returns null for null input, so nothing is delivered on
     * first run. The network refresh always follows, so listeners can receive two models.
     */
    public void requestHonoredInfos() {
        CSThreadpoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String honoredJson = CSAppSharedPreferencesHelper.getHonoredJson(context);
                CSBooleanSerializer serializer = new CSBooleanSerializer();
                Gson gson = new GsonBuilder().registerTypeAdapter(boolean.class, serializer)
                        .registerTypeAdapter(Boolean.class, serializer).create();
                HonoredModel honored = null;
                try {
                    honored = gson.fromJson(honoredJson, HonoredModel.class);
                } catch (Exception e) {
                }
                if (honored != null) {
                    onHonoredModel(honored);
                }
                requestHonoredInfoByNet();
            }
        });
    }

    /**
     * Loads the whole body into memory, then writes it to an app-private file named fileName,
     * replacing any earlier content. IO errors are printed and dropped.
     */
    public final void downloadFile(String url, String fileName) {
        initRetrofit();
        HashMap<String, String> params = getCommonParams();
        appService.getByUrl(url, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response == null)
                    return;

                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody == null)
                        return;
                    try (FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                        outputStream.write(responseBody.bytes());
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    public void requestIntroInfo() {
        if (introController == null) {
            introController = new IntroController(context);
            // Only the url and fileName from the listener are used; the file argument is ignored.
            introController.setOnDownLoadFileListener((url, file, fileName) -> downloadFile(url, fileName));
        }

        initRetrofit();

        HashMap<String, String> params = getCommonParams();
        appService.getByUrl(getIntroUrl(), params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response == null)
                    return;

                String json = null;
                try {
                    if (response.body() != null)
                        json = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (json != null) {
                    // Passes the Wi-Fi state as it is when the response arrives, not when the
                    // request was sent.
                    introController.saveIntro(json, isWifiAvailable(context));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * An unparsable or empty response still reaches UpdateCheckController, with a null model.
     * alwaysCallback also goes to the controller, and on network failure it decides whether a "no
     * update" event is sent.
     */
    public void requestUpdateInfo(boolean alwaysCallback) {
        initRetrofit();
        HashMap<String, String> params = getCommonParams();
        String url = CSBaseApiController.getAppUrlByType(CSBaseApiController.CSAppUrlType.CS_APP_URL_TYPE_VERSION, getAppName());
        appService.getByUrl(url, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response == null)
                    return;

                String json = null;
                try {
                    if (response.body() != null)
                        json = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                UpdateInfoModel updateInfoModel = null;
                try {
                    if (json != null)
                        updateInfoModel = gson.fromJson(json, UpdateInfoModel.class);
                } catch (Exception e) {
                }
                UpdateCheckController checkController = new UpdateCheckController(context, updateInfoModel, getAppVersion(), alwaysCallback);
                checkController.setOnUpdateCheckListener(new UpdateCheckController.OnUpdateCheckListener() {
                    @Override
                    public void OnUpdate(boolean hasUpdate, UpdateInfoModel updateEntry) {
                        // An update with an entry carries that entry; an update without one is
                        // sent as CSMessageUpdateInfo(true); no update is sent as
                        // CSMessageUpdateInfo(false).
                        if (hasUpdate) {
                            if (updateEntry != null) {
                                onUpdateInfo(new CSMessageUpdateInfo(updateEntry));
                            } else {
                                onUpdateInfo(new CSMessageUpdateInfo(true));
                            }
                        } else {
                            onUpdateInfo(new CSMessageUpdateInfo(false));
                        }
                    }
                });
                checkController.checkUpdate();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (alwaysCallback) {
                    onUpdateInfo(new CSMessageUpdateInfo(false));
                }
            }
        });
    }

    /**
     * Keeps the application context rather than the given one, so an Activity passed in is not
     * retained. Returns this for chaining; a null argument throws.
     */
    public CSBaseNetController setContext(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public void showRecommend(Activity activity, HonoredModel honoredModel) {

        if (activity == null)
            return;

        if (honoredModel == null)
            return;

        if (recommendShown)
            return;
        // The flag is set before tryToShow, so a later call never retries, even if nothing was
        // shown. The window's decor view is passed as the container.
        recommendShown = true;
        RecommendView.tryToShow(activity, honoredModel, (ViewGroup) activity.getWindow().getDecorView(), getVendor());
    }
}

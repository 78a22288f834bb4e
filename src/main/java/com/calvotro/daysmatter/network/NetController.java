package com.calvotro.daysmatter.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.calvotro.clover_app.models.CSMessageUpdateInfo;
import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.clover_app.models.MessageHonored;
import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;
import com.calvotro.clover_app.net.CSBaseNetController;
import com.calvotro.daysmatter.AnalyticsLogger;
import com.calvotro.daysmatter.AppPreferences;
import com.calvotro.daysmatter.AppPrefs;
import com.calvotro.daysmatter.PresentationRefreshTask;
import com.calvotro.daysmatter.utils.CommonApis;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's CSBaseNetController: names the app to the static, notify and report hosts and hands
 * the honored feed and update checks to the screens through the event bus.
 */
public class NetController extends CSBaseNetController {
    public static volatile NetController instance;

    public static NetController getInstance(Context context) {
        if (instance == null) {
            synchronized (NetController.class) {
                if (instance == null) {
                    instance = new NetController();
                    instance.setContext(context);
                }
            }
        }
        return instance;
    }

    /** The honored feed also carries the analytics sample (analytics_phase), which may turn the flag on. */
    @Override
    public void onHonoredModel(HonoredModel honored) {
        EventBus.getDefault().postSticky(new MessageHonored(honored));
        int phase = honored.getAnalytics_phase();
        AppPrefs.isPpsenanaEnabled(context);
        AppPrefs.getRandomNumber(context);
        if (!AppPrefs.isPpsenanaEnabled(context)) {
            // A phase of 100 or more always passes; below that, only a stored random number
            // smaller than the phase passes.
            if (phase >= 100 || AppPrefs.getRandomNumber(context) < phase) {
                AnalyticsLogger.debugEnabled = true;
                AppPrefs.ppsenanaFlag = true;
                // Persisting the flag keeps it across launches; apply() writes asynchronously.
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit()
                        .putBoolean("PPSENANA~", true)
                        .apply();
            }
        }
    }

    @Override
    public void onUpdateInfo(CSMessageUpdateInfo updateInfo) {
        EventBus.getDefault().post(updateInfo);
    }

    @Override
    public String getAppName() {
        return "idays_android";
    }

    @Override
    public String getAppId() {
        return context.getPackageName();
    }

    @Override
    public int getAppVersion() {
        return 106;
    }

    @Override
    public String getVendor() {
        return "tencent";
    }

    /** The app's web page (the settings' web row), on the static host, which follows daysmatter.cloud.host. */
    public String getUrl() {
        return CommonApis.host("https://static.service.example/app/" + getAppName() + "/");
    }

    /**
     * Fetches the popups config into PREFERENCE_NAME_POPUPS (AppPreferences.popupsJson, which
     * BannerPopupPresenter and CacheLoadTask read) and has the presentations rebuilt from it. Its
     * address is the app's own on the feed host, which follows daysmatter.cloud.host.
     */
    public void requestPopupsInfo() {
        String url = CommonApis.host("https://static.service.example/app/" + getAppName() + "/popups");
        initRetrofit();
        appService.getByUrl(url, getCommonParams()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) return;
                    String json = response.body().string();
                    context.getSharedPreferences("PREFERENCE_NAME_POPUPS", Context.MODE_PRIVATE).edit().putString("CS_PREFERENCE_POPUPS_JSON", json).apply();
                    AppPreferences.popupsJson = json;
                    new Handler(Looper.getMainLooper()).post(new PresentationRefreshTask(CSPresentationManager.INSTANCE));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}

package com.calvotro.daysmatter.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calvotro.clover_app.models.CSMessageUpdateInfo;
import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.clover_app.models.MessageHonored;
import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;
import com.calvotro.clover_app.net.CSBaseNetController;
import com.calvotro.daysmatter.AppPreferences;
import com.calvotro.daysmatter.PresentationRefreshTask;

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
    /** The address of the popups config (banner_popups, page_popups), which the code does not name. */
    public static final String POPUPS_URL_SETTING = "daysmatter.popups.url";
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

    @Override
    public void onHonoredModel(HonoredModel honored) {
        EventBus.getDefault().postSticky(new MessageHonored(honored));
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

    /**
     * Fetches the popups config into PREFERENCE_NAME_POPUPS (AppPreferences.popupsJson, which
     * BannerPopupPresenter and CacheLoadTask read) and has the presentations rebuilt from it.
     * Without the setting there is no address and nothing is fetched.
     */
    public void requestPopupsInfo() {
        String url = System.getProperty(POPUPS_URL_SETTING);
        if (url == null || url.isEmpty()) return;
        initRetrofit();
        appService.getByUrl(url, getCommonParams()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) return;
                    String json = response.body().string();
                    context.getSharedPreferences("PREFERENCE_NAME_POPUPS", 0).edit().putString("CS_PREFERENCE_POPUPS_JSON", json).apply();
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

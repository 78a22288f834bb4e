package com.calvotro.daysmatter.network;

import android.content.Context;

import com.calvotro.clover_app.models.CSMessageUpdateInfo;
import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.clover_app.models.MessageHonored;
import com.calvotro.clover_app.net.CSBaseNetController;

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
}

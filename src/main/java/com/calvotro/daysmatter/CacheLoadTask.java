package com.calvotro.daysmatter;

import com.calvotro.clover_app.models.MessagePopups;
import com.calvotro.clover_app.models.PopupsModel;
import com.calvotro.daysmatter.network.NetController;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands the cached page popups feed (AppPreferences.popupsJson) to the screens as MessagePopups,
 * as NetController hands on the honored feed. DetailActivity runs it on the io executor. Nothing is
 * posted when the cache is empty or does not parse.
 */
public class CacheLoadTask implements Runnable {
    public final NetController controller;

    public CacheLoadTask(NetController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (!AppPreferences.preferencesLoaded) {
            AppPreferences.loadPreferences(controller.context);
        }
        PopupsModel popups = null;
        try {
            popups = AppPreferences.gson.fromJson(AppPreferences.popupsJson, PopupsModel.class);
        } catch (Exception e) {
        }
        if (popups != null && popups.getPage_popups() != null) {
            EventBus.getDefault().post(new MessagePopups(popups));
        }
    }
}

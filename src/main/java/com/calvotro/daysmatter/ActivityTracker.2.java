package com.calvotro.daysmatter;

import android.content.Context;
import android.preference.PreferenceManager;

import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.clover_app.models.MessageHonored;
import com.calvotro.daysmatter.ui.application.AppApplication;

/**
 * Shared singleton handed out by getInstance; model callbacks post events and may turn on a
 * preference flag.
 */
public class ActivityTracker extends AdManager {

    public ActivityTracker() {
    }

    /**
     * Context and the initialized flag are captured only while no context is stored; later calls
     * return the same instance unchanged.
     */
    public static ActivityTracker getInstance(Context context) {
        ActivityTracker ins = InstanceHolder.INSTANCE;
        if (ins.appContext == null) {
            ins.initialized = AppApplication.initialized;
            ins.appContext = context.getApplicationContext().getApplicationContext();
        }
        return ins;
    }

    @Override
    public void onModelHonored(HonoredModel model) {
        EventBus.getDefault().post(new MessageHonored(model));
        Context context = appContext;
        int phase = model.getAnalytics_phase();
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

    /**
     * Holder-class initialization creates the single instance lazily, once, on first use.
     */
    public static class InstanceHolder {
        public static final ActivityTracker INSTANCE = new ActivityTracker();
    }

}

// Stand-in for Firebase Analytics' FirebaseAnalytics (com.google.firebase:firebase-analytics), which
// Maven Central does not serve. Like the library's class, it is one per process and hands the app's
// events to the measurement client, here the app's own AppMeasurement.
package com.google.firebase.analytics;

import android.content.Context;

import com.calvotro.daysmatter.AppMeasurement;

public final class FirebaseAnalytics {
    private static volatile FirebaseAnalytics instance;

    public final AppMeasurement measurement;

    private FirebaseAnalytics(AppMeasurement measurement) {
        this.measurement = measurement;
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics(AppMeasurement.getInstance(context, null, null, null, null));
                }
            }
        }
        return instance;
    }

    public static final class Param {
        public static final String ITEM_CATEGORY = "item_category";
    }
}

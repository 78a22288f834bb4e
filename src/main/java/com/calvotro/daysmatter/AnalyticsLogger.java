/*
 * Static helpers that send app events to Firebase Analytics. Each wrapper first builds a category
 * string from its arguments and, while debugEnabled is set, also forwards the event to AppHelper
 * tracking. Every wrapper funnels into logEvent, which joins category and extra with "|", cuts the
 * result to 95 characters and sends it as the item-category parameter.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;

import com.calvotro.daysmatter.ui.application.AppApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {
    /**
     * Global switch checked by every wrapper; when true, events go to AppHelper as well as to
     * Firebase.
     */
    public static boolean debugEnabled;

    public static void logEvent(String eventName, String category, String extra) {
        Bundle bundle = new Bundle();
        String buildString = RealmStringBuilderHelper.concat3(category, "|", extra);
        // Example: a 120-character joined string keeps only its first 95 characters.
        if (buildString.length() > 95) {
            buildString = buildString.substring(0, 95);
        }
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, buildString);
        FirebaseAnalytics firebaseAnalytics = AppApplication.firebaseAnalytics;
        // Events logged before AppApplication has set the analytics instance are dropped without
        // error.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.measurement.logEventInternal(null, eventName, bundle, false, true, null);
        }
    }

    public static void logError(String error, String msg) {
        // Error categories get a "json." prefix, so logError("parse", m) logs category
        // "json.parse".
        error = RealmStringBuilderHelper.concat2("json.", error);
        if (debugEnabled) {
            AppHelper.trackEvent("error", error, msg, null);
        }
        logEvent("error", error, msg);
    }

    public static void logWidgetEvent(String widgetName, String event, String label) {
        // Example: widget "single_event_widget" with event "add_widget" gives category
        // "single_event_widget.add_widget".
        event = RealmStringBuilderHelper.concat3(widgetName, ".", event);
        if (debugEnabled) {
            AppHelper.trackCategorizedEvent("widget", "app", event, label, null);
        }
        logEvent("app", event, label);
    }

    public static void logAppEvent(String type, String event, String label) {
        event = RealmStringBuilderHelper.concat3(type, ".", event);
        if (debugEnabled) {
            AppHelper.trackEvent("app", event, label, null);
        }
        logEvent("app", event, label);
    }

    public static void logClickEvent(String type, String event, String label) {
        event = RealmStringBuilderHelper.concat3(type, ".", event);
        if (debugEnabled) {
            AppHelper.trackEvent("click", event, label, null);
        }
        logEvent("click", event, label);
    }

    public static void logShareEvent(String event, String label) {
        if (debugEnabled) {
            AppHelper.trackEvent("share", event, label, null);
        }
        logEvent("share", event, label);
    }
}

package com.calvotro.daysmatter;

import android.app.Application;
import android.content.Context;

import com.calvotro.clover_cloud.models.CSSyncCommitModel;
import com.calvotro.daysmatter.presenter.CloudPresenter;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's shared helpers as the data layer calls them: the stored date texts of events
 * (dueDateString / endDateString, "yyyy-MM-dd" as CloudPresenter.localTimeToTimeString writes them)
 * and the hand-off of changed models to cloud sync. Written with only the members the data layer
 * uses; the account and inbox members its other callers name belong to the cloud part.
 * Its one instance (Holder.INSTANCE) is the app's CloudSyncManager: commits are built from and
 * applied to the app's models as CloudPresenter converts them.
 */
public final class AppUtils extends CloudSyncManager {
    /** A page of the account part came to the front: logged as an app event with the page's context. */
    public static void resumeTrack(Context context) {
        AnalyticsLogger.logAppEvent("Page", "Resume", context == null ? null : context.getClass().getSimpleName());
    }


    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /** The cloud sync hand-off; the models send their changed copies through cloudSync.sender. */
    public static final CloudSync cloudSync = new CloudSync();

    private AppUtils() {
        // commits' data are read into the app's sync models (parseSyncData), as CloudPresenter's classListener does
        migrationPolicy = new MigrationPolicy() { };
    }

    /** The single instance, created when first read. */
    public static final class Holder {
        public static final AppUtils INSTANCE = new AppUtils();
    }

    @Override
    public CSSyncCommitModel buildCommitModel(Context context, RealmInstance realmInstance, ModelMarker modelMarker) {
        return CloudPresenter.getInstance().generateCommitModel(context, (Realm) realmInstance, (RealmObject) modelMarker);
    }

    @Override
    public void applyCommits(Context context, RealmInstance realmInstance, List<CSSyncCommitModel> commits) {
        CloudPresenter.getInstance().applyCommitModels(context, (Realm) realmInstance, commits);
    }

    @Override
    public List<CSSyncCommitModel> loadCommits(Context context) {
        return CloudPresenter.getInstance().getLocalCommits(context);
    }

    /** Only a signed-in user with sync enabled (or a purchase) pushes commits. */
    @Override
    public boolean canSync(Context context) {
        return isLoggedIn(context) && isSyncEnabled((Application) context.getApplicationContext());
    }

    public static final class CloudSync {
        /** Sends commits of changed models; nothing is sent while no account is signed in. */
        public Sender sender = new Sender();
    }

    /** Sends a list of changed models as commits of one type ("PUT", "PATCH", "DELETE"). */
    public static class Sender {
        public void send(Context context, RealmInstance realm, List<?> models, String commitType) {
            Holder.INSTANCE.enqueueCommits(context, realm, (List<ModelMarker>) models, commitType);
        }
    }

    /**
     * The built-in state of a category id as sync sends it: 0 for a category of the user's own,
     * otherwise the local built-in id (1 to 4) of the fixed sync ids "-1" to "2".
     */
    public static int getIdState(String categoryId) {
        return CloudPresenter.syncBuildInCateIdToLocalId(categoryId);
    }

    /** A day as the models store it; 0 (no date) gives null, as localTimeToTimeString does. */
    public static String formatDate(long time) {
        if (time == 0) {
            return null;
        }
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date(time));
    }

    public static String formatDueDate(long time) {
        return formatDate(time);
    }

    public static String toDateString(long time) {
        return formatDate(time);
    }

    /** The start of the stored day in the default time zone; empty or unreadable text gives 0. */
    public static long parseDate(String text) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static void uploadCloudData(Context context, RealmInstance realm, List<?> models) {
        cloudSync.sender.send(context, realm, models, "PUT");
    }

    public static void deleteCloudData(Context context, RealmInstance realm, List<?> models) {
        cloudSync.sender.send(context, realm, models, "DELETE");
    }

    public static void deleteWithSync(Context context, RealmInstance realm, List<?> models) {
        cloudSync.sender.send(context, realm, models, "DELETE");
    }

    public static void syncDeletedCategories(Context context, RealmInstance realm, List<?> models) {
        cloudSync.sender.send(context, realm, models, "DELETE");
    }

    public static void syncSavedCategory(Context context, RealmInstance realm, RealmObject model) {
        cloudSync.sender.send(context, realm, Collections.singletonList(model), "PUT");
    }

    public static void syncSavedCategories(Context context, RealmInstance realm, List<?> models) {
        cloudSync.sender.send(context, realm, models, "PUT");
    }

    public static void saveDateCate(Context context, RealmInstance realm, RealmObject model) {
        syncSavedCategory(context, realm, model);
    }

    public static void saveDateCates(Context context, RealmInstance realm, List<?> models) {
        syncSavedCategories(context, realm, models);
    }

    public static void notifyCategoryChanged(Context context, RealmInstance realm, RealmObject model) {
        cloudSync.sender.send(context, realm, Collections.singletonList(model), "PATCH");
    }
}

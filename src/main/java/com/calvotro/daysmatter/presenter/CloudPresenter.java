/*
 * Moves the app's Realm data (events, custom and built-in categories, background images) to and
 * from the cloud sync layer that the base presenter drives. Going out, each local row becomes a
 * commit carrying sync attributes and relationships, a model id of the form "<local
 * id>+<username>" and a numeric model type string. Coming in, server commits are converted back
 * into local models and saved into, or deleted from, the Realm the caller passes. Times are
 * seconds on the sync side and milliseconds locally. One shared instance, reached through
 * getInstance, backs the static helpers for recording commits, signing out, the inbox and cookies.
 */
package com.calvotro.daysmatter.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.calvotro.clover_cloud.helpers.CSCloudSharedPreferencesHelper;
import com.calvotro.clover_cloud.models.CSBaseSyncAttribute;
import com.calvotro.clover_cloud.models.CSBaseSyncRelationship;
import com.calvotro.clover_cloud.models.CSSyncCommitModel;
import com.calvotro.clover_cloud.models.CSSyncDataModel;
import com.calvotro.clover_cloud.models.CSSyncResponseModel;
import com.calvotro.clover_cloud.models.message.CSMessageInbox;
import com.calvotro.clover_cloud.models.message.CSMessageUserSignOut;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.clover_cloud.net.CSCloudNetController;
import com.calvotro.clover_cloud.presenter.CSCloudPresenter;
import com.calvotro.daysmatter.models.EventBusMessageLocalRefresh;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.syncDatas.SyncAttributeCategory;
import com.calvotro.daysmatter.models.syncDatas.SyncAttributeEvent;
import com.calvotro.daysmatter.models.syncDatas.SyncRelationCategory;
import com.calvotro.daysmatter.models.syncDatas.SyncRelationEvent;
import com.calvotro.daysmatter.network.CloudNetController;
import com.calvotro.daysmatter.ui.activity.SyncInitActivity;
import com.calvotro.daysmatter.ui.application.AppApplication;
import com.calvotro.daysmatter.utils.CommonApis;
import com.calvotro.daysmatter.utils.LogHelper;
import com.calvotro.daysmatter.AppPrefs;
import com.calvotro.daysmatter.RealmList;
import com.calvotro.daysmatter.RealmObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CloudPresenter extends CSCloudPresenter
{
    /** The screen the presenter serves, attached when it resumes (CamGuideActivity). */
    public Activity view;

    public void attachView(Activity view)
    {
        this.view = view;
    }

    /**
     * Sets up the class listener that maps a numeric model type to the attribute and relationship
     * classes used for it: 1000 maps to the event classes, 1001 and 1004 map to the category
     * classes, and any other type, 1002 included, maps to null.
     */
    public CloudPresenter()
    {
        super();

        classListener = new OnGetClassListener()
        {
            @Override
            public Class onGetAttributeClass(int modelType)
            {
                switch (modelType)
                {
                    // 1000 is an event, 1001 a custom category and 1004 a built-in category,
                    // matching the types that generateCommitModel assigns, so both category kinds
                    // share one class pair.
                    case 1000:
                        return SyncAttributeEvent.class;
                    case 1001:
                    case 1004:
                        return SyncAttributeCategory.class;
                }
                return null;
            }

            @Override
            public Class onGetRelationshipClass(int modelType)
            {
                switch (modelType)
                {
                    case 1000:
                        return SyncRelationEvent.class;
                    case 1001:
                    case 1004:
                        return SyncRelationCategory.class;
                }
                return null;
            }
        };
    }

    @Override
    public boolean hasSyncData()
    {
        // Always reports that there is local data to sync, whatever the database holds.
        return true;
    }

    @Override
    public boolean isUserSignedIn(Context context)
    {
        // All three checks must pass, so while the net controller is doing a push this reports the
        // user as signed out even with sync enabled.
        return AppApplication.appString != null && CSCloudSharedPreferencesHelper.isSyncEnable(context) && !CloudNetController.getInstance(context).isDoingPush();
    }

    @Override
    public void restoreLocalData(Context context, Realm realm)
    {
        // Restoring means emptying the whole local database through the realm passed in, not
        // rebuilding anything.
        ModelPresenter.clearDataBaseInTrans(realm);
    }

    @Override
    public void updateHasCommits(Context context, boolean hasCommits)
    {
        // Acts only while sync is still off. Whether the server already holds commits picks which
        // start of the sync setup screen opens. Once sync is enabled the call does nothing.
        if (!CSCloudSharedPreferencesHelper.isSyncEnable(context))
        {
            if (hasCommits)
            {
                SyncInitActivity.start(context);
            }
            else
            {
                SyncInitActivity.startSyncNoCommit(context);
            }
        }
    }

    @Override
    public List<CSSyncCommitModel> getLocalCommits(Context context)
    {
        // Opens its own Realm and closes it at the end. The models are copied out so the loops
        // work on detached objects, while generateCommitModel still queries this same open
        // instance. Commits come in a fixed order: custom categories, then events, then background
        // images, all as PUT. An image that generateCommitModel gives no model type for is skipped.
        Realm realm = Realm.getDefaultInstance();
        List<CSSyncCommitModel> commits = new ArrayList<>();
        List<RealmDateCateModel> cateModels = realm.copyFromRealm(RealmDateCateModel.getAllCustomModels(realm));
        List<RealmDateContentModel> dateModels = realm.copyFromRealm(RealmDateContentModel.getAllModels(realm));
        List<RealmBackgroundImageModel> imageModels = realm.copyFromRealm(RealmBackgroundImageModel.getAllModels(realm));

        if (cateModels != null && cateModels.size() > 0)
        {
            for (RealmDateCateModel model : cateModels)
            {
                CSSyncCommitModel commitModel = generateCommitModel(context, realm, model);
                commitModel.setCommit_type("PUT");
                commits.add(commitModel);
            }
        }

        if (dateModels != null && dateModels.size() > 0)
        {
            for (RealmObject object : dateModels)
            {
                CSSyncCommitModel commitModel = generateCommitModel(context, realm, object);
                commitModel.setCommit_type("PUT");
                commits.add(commitModel);
            }
        }

        if (imageModels != null && imageModels.size() > 0)
        {
            for (RealmObject model : imageModels)
            {
                CSSyncCommitModel commit = generateCommitModel(context, realm, model);
                if ("0".equals(commit.getModel_type()))
                    continue;
                commit.setCommit_type("PUT");
                commits.add(commit);
            }
        }

        realm.close();

        return commits;
    }

    @Override
    public void applyCommitModels(Context context, Realm realm, List<CSSyncCommitModel> commits)
    {
        // Applies commits in list order into the caller's realm. A null or empty list does
        // nothing, and commits with a null model type or an unrecognised commit type are passed
        // over.
        if (commits != null && commits.size() > 0)
        {
            for (CSSyncCommitModel commith : commits)
            {
                String commitType = commith.getCommit_type();
                // PATCH and PUT are handled the same way: the whole local row is rebuilt from the
                // commit's sync data and saved, not merged field by field.
                if (commitType.equals("PATCH") || commitType.equals("PUT"))
                {
                    if (commith.getModel_type() != null)
                    {
                        if (commith.getModel_type().equals("1000"))
                        {
                            // The cast relies on type 1000 carrying a SyncAttributeEvent, which is
                            // what the class listener maps 1000 to, so convertToLocalFromSync
                            // returns an event.
                            RealmDateContentModel dateModel = (RealmDateContentModel)convertToLocalFromSync(context, commith.getData().getAttribute(), commith.getData().getRelationship());
                            RealmDateContentModel.saveSyncInTrans(context, realm, dateModel, false);
                        }
                        else if (commith.getModel_type().equals("1001"))
                        {
                            RealmDateCateModel cateModel = (RealmDateCateModel)convertToLocalFromSync(context, commith.getData().getAttribute(), commith.getData().getRelationship());
                            RealmDateCateModel.saveSyncInTrans(context, realm, cateModel, false);
                        }
                        else if (commith.getModel_type().equals("1004"))
                        {
                            // Built-in categories travel with a sync id instead of a local id, so
                            // the attribute must be re-keyed to the local row before it is
                            // converted and saved.
                            CSBaseSyncAttribute buildInAttr = commith.getData().getAttribute();
                            if (buildInAttr instanceof SyncAttributeCategory)
                            {
                                SyncAttributeCategory buildInCateSync = (SyncAttributeCategory)buildInAttr;
                                // Worked example: a sync id of "0" gives local built-in id 2, and
                                // the lookup below then finds the local category id of the row
                                // whose built-in id is 2.
                                int localCateId = syncBuildInCateIdToLocalId(buildInCateSync.getCategoryID());
                                String localBuildInCateId = DatePresenter.getCategoryIdByBuildInIdInTrans(realm, localCateId);
                                // With no local row for that built-in id there is nothing to
                                // update, so only this commit is skipped and the loop moves on.
                                if (localBuildInCateId == null)
                                    continue;
                                // Overwriting the attribute's CategoryID before conversion makes
                                // the saved model keep the existing local id and not the sync id.
                                buildInCateSync.setCategoryID(localBuildInCateId);
                                RealmDateCateModel cateModel = (RealmDateCateModel)convertToLocalFromSync(context, buildInAttr, commith.getData().getRelationship());
                                // convertToLocalCategory does not carry the built-in id, so it is
                                // set here after conversion, before the save.
                                cateModel.setBuildInCateId(localCateId);
                                RealmDateCateModel.saveSyncInTrans(context, realm, cateModel, false);
                            }
                        }
                        else if (commith.getModel_type().equals("1002"))
                        {
                            //todo backgroundimage has no update
                        }
                    }
                }
                else if (commitType.equals("DELETE"))
                {
                    if (commith.getModel_type() != null)
                    {
                        switch (commith.getModel_type())
                        {
                            case "1000":
                                // Model ids are "<id>+<username>", so only the id part is used for
                                // the local lookup, for example "abc+alice" becomes "abc".
                                RealmDateContentModel.deleteModelByIdInTrans(context, realm, getEventIdByModelId(commith.getModel_id()), false);
                                break;
                            case "1001":
                                RealmDateCateModel.deleteModelByIdInTrans(context, realm, getEventIdByModelId(commith.getModel_id()), false);
                                break;
                            case "1002":
                                RealmBackgroundImageModel.deleteModelByImageIdInTrans(context, realm, getEventIdByModelId(commith.getModel_id()), false);
                                break;
                            case "1004":
                                // For a built-in category the id part is the sync id ("-1" to
                                // "2"), mapped back to local ids 1 to 4. The built-in row is
                                // reset, not deleted. Ids outside that set map to 0.
                                int buildInId = syncBuildInCateIdToLocalId(getEventIdByModelId(commith.getModel_id()));
                                RealmDateCateModel.resetBuildInModelByBuildInIdInTrans(context, realm, buildInId, false);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one commit for a single event or category. Any other object leaves the attribute and
     * relationship null, the model id null and the model type "0". The model id comes from the
     * signed-in user, so without one it is null.
     */
    @Override
    public CSSyncCommitModel generateCommitModel(Context context, Realm realm, RealmObject modelBase)
    {
        String modelId = null;
        int modelType = 0;

        CSBaseSyncAttribute attribute = null;
        CSBaseSyncRelationship relationship = null;

        if (modelBase instanceof RealmDateContentModel)
        {
            RealmDateContentModel model = (RealmDateContentModel)modelBase;
            modelId = getModelId(context, model.getEventId());
            modelType = 1000;
            attribute = convertToSyncAttributeEvent(context, model);
            relationship = getSyncRelationEvent(context, realm, model);
        }
        else if (modelBase instanceof RealmDateCateModel)
        {
            RealmDateCateModel cateModel = (RealmDateCateModel)modelBase;
            attribute = convertToSyncAttributeCategory(cateModel);
            relationship = getSyncRelationCategory(realm, cateModel);
            // A built-in id of 0 marks a custom category, which keeps its own category id as the
            // id part and uses type 1001.
            if (cateModel.getBuildInCateId() == 0)
            {
                modelId = getModelId(context, cateModel.getCategoryId());
                modelType = 1001;
            }
            else
            {
                //build-in cate
                String buildInId = localBuildInCateIdToSyncId(cateModel.getBuildInCateId());
                // Built-in categories are keyed by their sync id, for example local built-in 3
                // becomes "1" and then "1+alice". The attribute's CategoryID is set to the same
                // sync id so both match on the server side.
                modelId = getModelId(context, buildInId);
                ((SyncAttributeCategory)attribute).setCategoryID(buildInId);
                modelType = 1004;
            }
        }

        CSSyncDataModel syncDataModel = new CSSyncDataModel();
        syncDataModel.setAttribute(attribute);
        syncDataModel.setRelationship(relationship);

        CSSyncCommitModel commit = new CSSyncCommitModel();
        // Each call makes a new random commit id, so building the same object twice gives two
        // distinct commits.
        commit.setCommit_id(DatePresenter.generateRandomId());
        commit.setModel_id(modelId);
        commit.setModel_type(String.valueOf(modelType));
        long currentTime = System.currentTimeMillis();
        // Commit time is in seconds, for example 1712345678901 ms becomes 1712345678.
        commit.setCommitted_at(localTimeToSyncTime(currentTime));
        commit.setData(syncDataModel);
        commit.setSchema_version(String.valueOf(1));
        // Every commit is built with schema version "1" and an empty parent id.
        commit.setParent_id("");

        return commit;
    }

    @Override
    public List<Class> getConvertibleModelClasses()
    {
        // No convertible model classes are supplied, so null is returned.
        return null;
    }

    @Override
    public void notifySyncResponse(final Context context, final CSSyncResponseModel responseHand)
    {
        CSSyncResponseModel response = responseHand;

        // Caches are invalidated and a refresh event is posted only when the response carries at
        // least one commit. A null response or an empty commit list changes nothing.
        if (response != null && response.getCommits() != null && response.getCommits().size() > 0) {
            ModelPresenter.invalidateCache(context);
            EventBus.getDefault().post(new EventBusMessageLocalRefresh());
        }
    }

    @Override
    public void loadImage(final int width, final int height, String pathUrl, final CSImageLoadListener callback)
    {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The bitmap is decoded to the exact requested size at ARGB_8888 and is not cached in
        // memory or on disk, so each call loads the image again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        imageLoader.loadImage(pathUrl, new ImageSize(width, height), options, new ImageLoadingListener()
        {
            @Override
            public void onLoadingStarted(String s, View view)
            {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason)
            {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap)
            {
                // Only a completed load reaches the callback, and only when a callback was given;
                // the started, failed and cancelled hooks have empty bodies.
                if (callback != null)
                {
                    callback.onSuccess(bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view)
            {

            }
        });

    }

    /**
     * The instance is created when the holder class is first initialised, which is the first call
     * here, and every later call returns that same object.
     */
    public static CloudPresenter getInstance()
    {
        return PresenterHolder.getPresenter();
    }

    private static class PresenterHolder
    {
        public static final CloudPresenter instance = new CloudPresenter();

        public static CloudPresenter getPresenter()
        {
            return instance;
        }
    }

    @Override
    public CSCloudNetController getNetController(Context context)
    {
        return CloudNetController.getInstance(context);
    }

    public static boolean isUserSigned(Context context)
    {
        // Counts the user as signed in whenever stored user JSON exists. This is looser than
        // isUserSignedIn, which also needs sync enabled and no push in progress.
        String userJson = CSCloudPresenter.getSignedInUserRawJson(context);
        return userJson != null;
    }

    public static String getModelId(String eventId, String userName)
    {
        // Joins the two parts with a plus, for example "abc" and "alice" give "abc+alice". If
        // either part is null the result is null.
        if (userName != null && eventId != null)
            return eventId + "+" + userName;
        return null;
    }

    public static String getDeviceId(Context context)
    {
        if (context == null)
            return null;

        return Settings.Secure.getString(context.getContentResolver(),
                                         Settings.Secure.ANDROID_ID);
    }

    public static String getUserNameByModelId(String modelId)
    {
        if (modelId == null || modelId.length() == 0)
        {
            return null;
        }

        // The plus is escaped because split takes a regular expression. For "abc+alice" the second
        // piece, "alice", is returned, and an id with no plus gives null.
        String[] pieceStrings = modelId.split("\\+");
        if (pieceStrings.length > 1)
        {
            return pieceStrings[1];
        }

        return null;
    }

    public static String getEventIdByModelId(String modelId)
    {
        if (modelId == null || modelId.length() == 0)
        {
            return null;
        }

        String[] pieceStrings = modelId.split("\\+");
        // The length check matters because Java drops trailing empty pieces: "+" splits into a
        // zero-length array and returns null, while "+alice" returns an empty string.
        if (pieceStrings.length > 0)
        {
            return pieceStrings[0];
        }

        return null;
    }

    public static String localBuildInCateIdToSyncId(int localId)
    {
        // Local built-in ids 1 to 4 map to sync ids "-1" to "2", that is the local id minus 2 as
        // text. Any other id returns null.
        switch (localId)
        {
            case 1:
                return "-1";
            case 2:
                return "0";
            case 3:
                return "1";
            case 4:
                return "2";
        }
        return null;
    }

    public static int syncBuildInCateIdToLocalId(String syncId)
    {
        // This is the inverse of localBuildInCateIdToSyncId. A null or unknown sync id returns 0,
        // the value used elsewhere for a custom category.
        if (syncId == null)
            return 0;
        switch (syncId)
        {
            case "-1":
                return 1;
            case "0":
                return 2;
            case "1":
                return 3;
            case "2":
                return 4;
        }
        return 0;
    }

    public static long syncTimeToLocalTime(long syncTime)
    {
        // Seconds become milliseconds, for example 1500 becomes 1500000. Converting a value from
        // localTimeToSyncTime back loses its sub-second part.
        return syncTime * 1000;
    }

    /**
     * @param localTime millis
     * @return seconds
     */
    public static long localTimeToSyncTime(long localTime)
    {
        // Integer division truncates, for example 1999 ms becomes 1 second.
        return localTime / 1000;
    }

    public static SyncAttributeEvent convertToSyncAttributeEvent(Context context, RealmDateContentModel object)
    {
        if (object == null)
        {
            return null;
        }

        SyncAttributeEvent attributeEvent = new SyncAttributeEvent();
        // Booleans are sent as 1 or 0. DeletedAt is always 0, and the trash state goes in IsDelete
        // instead.
        attributeEvent.setAlwaysOnTop(object.isAlwaysOnTop() ? 1 : 0);
        attributeEvent.setCreatedAt(localTimeToSyncTime(object.getCreateAt()));
        attributeEvent.setDefaultCategoryID(object.getSyncBuildInCategoryId());
        attributeEvent.setDeletedAt(0);
        attributeEvent.setDueDate(localTimeToSyncTime(object.getOriginDueDate()));
        attributeEvent.setDueDateString(object.getDueDateString());
        // End date fields are filled only when the event has an end date; otherwise they keep the
        // new attribute's defaults.
        if (object.isHasEndDate())
        {
            attributeEvent.setEndDate(localTimeToSyncTime(object.getOriginEndDate()));
            attributeEvent.setEndDateString(object.getEndDateString());
        }
        attributeEvent.setHasEndDate(object.isHasEndDate());
        attributeEvent.setEventID(object.getEventId());
        attributeEvent.setIsAccurateDate(object.isAccurateDate() ? 1 : 0);
        attributeEvent.setIsCloudData(object.isCloudData() ? 1 : 0);
        attributeEvent.setIsPrecise(object.isPrecise() ? 1 : 0);
        attributeEvent.setIsDelete(object.isInTrash() ? 1 : 0);
        attributeEvent.setLastModified(localTimeToSyncTime(object.getLastModified()));
        attributeEvent.setLunarCalendar(object.isLunarCalendar() ? 1 : 0);
        attributeEvent.setName(object.getName());
        attributeEvent.setRepeatType(object.getRepeatType());
        attributeEvent.setRepeatInterval(object.getInterval());
        attributeEvent.setTimezoneOffset(object.getTimezoneOffset());
        attributeEvent.setUnstar(object.isUnStar() ? 1 : 0);
        attributeEvent.setTimezoneName(object.getTimezoneName());
        // The iCal event id is filled with the same local event id.
        attributeEvent.setiCalEventId(object.getEventId());
        return attributeEvent;
    }

    public static SyncAttributeCategory convertToSyncAttributeCategory(RealmDateCateModel object)
    {
        if (object == null)
        {
            return null;
        }

        SyncAttributeCategory attributeCategory = new SyncAttributeCategory();
        attributeCategory.setCategoryID(object.getCategoryId());
        attributeCategory.setCreatedAt(localTimeToSyncTime(object.getCreatedAt()));
        attributeCategory.setDisplayOrder(object.getDisplayOrder());
        // Every category is sent with IsCloudData set to 1, whatever the local row holds.
        attributeCategory.setIsCloudData(1);
        attributeCategory.setLastModified(localTimeToSyncTime(object.getLastModified()));
        attributeCategory.setName(object.getCatName());
        attributeCategory.setDefaultCover(object.getDefaultCover());
        attributeCategory.setIcon(object.getIcon());
        return attributeCategory;
    }

    public static RealmDateContentModel convertToLocalEvent(SyncAttributeEvent attributeEvent, SyncRelationEvent relationEvent)
    {
        if (attributeEvent == null)
            return null;
        RealmDateContentModel model = new RealmDateContentModel();
        model.setEventId(attributeEvent.getEventID());
        model.setSyncBuildInCategoryId(attributeEvent.getDefaultCategoryID());

        model.setCreateAt(syncTimeToLocalTime(attributeEvent.getCreatedAt()));
        model.setLastModified(syncTimeToLocalTime(attributeEvent.getLastModified()));
        model.setDueDateOrigin(syncTimeToLocalTime(attributeEvent.getDueDate()));
        model.setEndDateOrigin(syncTimeToLocalTime(attributeEvent.getEndDate()));
        model.setEndDateString(attributeEvent.getEndDateString());
        model.setDueDateString(attributeEvent.getDueDateString());
        model.setLunarCalendar(attributeEvent.getLunarCalendar() == 1);
        model.setAlwaysOnTop(attributeEvent.getAlwaysOnTop() == 1);
        // There is no explicit flag here: an event counts as having an end date whenever the
        // synced end date is non-zero.
        model.setHasEndDate(attributeEvent.getEndDate() != 0);
        model.setName(attributeEvent.getName());
        model.setRepeatType(attributeEvent.getRepeatType());
        model.setInterval(attributeEvent.getRepeatInterval());
        model.setInTrash(attributeEvent.getIsDelete() == 1);
        model.setUnStar(attributeEvent.getUnstar() == 1);
        model.setTimezoneName(attributeEvent.getTimezoneName());
        model.setTimezoneOffset(attributeEvent.getTimezoneOffset());
        model.setCloudData(attributeEvent.getIsCloudData() == 1);
        model.setAccurateDate(attributeEvent.getIsAccurateDate() == 1);
        model.setPrecise(attributeEvent.getIsPrecise() == 1);
        
        // This opens its own default Realm for the category lookups and closes it before
        // returning, separate from any realm the caller holds.
        Realm realm = Realm.getDefaultInstance();
        if (relationEvent != null)
        {
            if (relationEvent.getCategoryID() != null && relationEvent.getCategoryID().size() > 0)
            {
                // The relation lists category model ids. Only the first entry is used, and its id
                // part becomes the local category id.
                model.setCategoryId(getEventIdByModelId(relationEvent.getCategoryID().get(0)));
                RealmDateCateModel dateCateModel = RealmDateCateModel.getModelById(realm, model.getCategoryId());
                if (dateCateModel != null)
                {
                    // Only a custom category clears the built-in id to 0. A built-in category or a
                    // missing row leaves it as it is.
                    if (dateCateModel.getBuildInCateId() == 0)
                        model.setBuildInCategoryId(0);
                }
            }
            if (relationEvent.getAlerts() != null && relationEvent.getAlerts().size() > 0)
            {
                RealmList<String> realmList = new RealmList<>();
                // Alerts are copied into a new list only when the relation has at least one alert.
                realmList.addAll(relationEvent.getAlerts());
                model.setAlertList(realmList);
            }
        }

        // Without a category relation, the category is taken from the local row whose built-in id
        // equals the model's built-in category id. If there is no such row, the category id stays
        // unset.
        if (relationEvent == null || relationEvent.getCategoryID() == null || relationEvent.getCategoryID().size() == 0)
        {
            RealmDateCateModel cateModel = null;

            cateModel = RealmDateCateModel.getModelByBuildInId(realm, model.getBuildInCategoryId());
            if (cateModel != null)
                model.setCategoryId(cateModel.getCategoryId());
        }
        realm.close();

        return model;
    }

    public static RealmDateCateModel convertToLocalCategory(Context context, SyncAttributeCategory attributeCategory)
    {
        if (attributeCategory == null)
            return null;

        // The built-in id is not carried over here. applyCommitModels sets it after conversion for
        // built-in categories.
        RealmDateCateModel model = new RealmDateCateModel();
        model.setCategoryId(attributeCategory.getCategoryID());
        model.setCatName(attributeCategory.getName());
        model.setCreatedAt(syncTimeToLocalTime(attributeCategory.getCreatedAt()));
        model.setLastModified(syncTimeToLocalTime(attributeCategory.getLastModified()));
        model.setDisplayOrder(attributeCategory.getDisplayOrder());
        model.setDefaultCover(attributeCategory.getDefaultCover());
        model.setIcon(attributeCategory.getIcon());

        return model;
    }

    public static RealmObject convertToLocalFromSync(Context context, CSBaseSyncAttribute info, CSBaseSyncRelationship relationship)
    {
        // The attribute's class picks the conversion. Any other attribute type returns null. An
        // event attribute is expected to come with an event relationship, since the relationship
        // is cast without a check.
        if (info instanceof SyncAttributeEvent)
        {
            return convertToLocalEvent((SyncAttributeEvent)info, (SyncRelationEvent)relationship);
        }
        else if (info instanceof SyncAttributeCategory)
        {
            return convertToLocalCategory(context, (SyncAttributeCategory)info);
        }
        return null;
    }

    public static SyncRelationEvent getSyncRelationEvent(Context context, Realm realm, RealmDateContentModel event)
    {
        if (event == null)
            return null;

        SyncRelationEvent relationEvent = new SyncRelationEvent();
        if (event.getAlertList() != null)
        {
            relationEvent.setAlerts(event.getAlertList());
        }
        //categoryid
        if (event.getCategoryId() != null)
        {
            // Only a custom category is sent as a relation, using its model id. A built-in or
            // missing category gives an empty list. An event with no category id leaves the list
            // unset.
            RealmDateCateModel cateModel = RealmDateCateModel.getModelById(realm, event.getCategoryId());
            if (cateModel != null && cateModel.getBuildInCateId() == 0)
            {
                List<String> cateIdList = new ArrayList<>();
                cateIdList.add(getModelId(context, event.getCategoryId()));
                relationEvent.setCategoryID(cateIdList);
            }
            else
                relationEvent.setCategoryID(new ArrayList<String>());
        }

        //image
        RealmBackgroundImageModel imageModel = RealmBackgroundImageModel.getModelByEventId(realm, event.getEventId());
        // The image relation holds the path of the event's background image, or an empty list when
        // the event has none.
        if (imageModel != null)
        {
            List<String> imageIdList = new ArrayList<>();
            imageIdList.add(imageModel.getPath());
            relationEvent.setImages(imageIdList);
        }
        else
        {
            relationEvent.setImages(new ArrayList<String>());
        }

        return relationEvent;
    }

    public static SyncRelationCategory getSyncRelationCategory(Realm realm, RealmDateCateModel object)
    {
        if (object == null || realm == null)
            return null;

        SyncRelationCategory relationCategory = new SyncRelationCategory();
        // Only custom categories list their events, as plain event ids, not model ids. A built-in
        // category is sent with no matters set.
        if (object.getBuildInCateId() == 0)
        {
            List<RealmDateContentModel> contentModels = RealmDateContentModel.getModelByCatId(realm, object.getCategoryId());
            if (contentModels != null)
            {
                List<String> eventIdsList = new ArrayList<>();
                for (RealmDateContentModel model : contentModels)
                {
                    eventIdsList.add(model.getEventId());
                }
                relationCategory.setMatters(eventIdsList);
            }
        }
        return relationCategory;
    }

    public static long timeStringToLocalTime(String dateTimeString)
    {
        // Parses a "yyyy-MM-dd" string in the device's default time zone. Null, empty or
        // unparseable input returns 0.
        if (dateTimeString == null || dateTimeString.length() == 0)
            return 0;
        SimpleDateFormat sft = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try
        {
            date = sft.parse(dateTimeString);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return date == null ? 0 : date.getTime();
    }


    public static String localTimeToTimeString(long time)
    {
        // 0 means no date and gives null, the same convention timeStringToLocalTime uses for
        // missing input.
        if (time == 0)
            return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        SimpleDateFormat sft = new SimpleDateFormat("yyyy-MM-dd");
        return sft.format(calendar.getTime());
    }

    public static void setInboxReaded(Context context, String messageId)
    {
        CloudNetController.getInstance(context).setInboxReaded(messageId);
    }

    public static void requestInbox(Context context)
    {
        // Subscribers get the cached inbox, if there is one, before the network request for a
        // fresh copy is issued.
        CSMessageInbox messageInbox = CSCloudPresenter.getInboxCache(context);
        if (messageInbox != null)
        {
            EventBus.getDefault().post(messageInbox);
        }
        CloudNetController.getInstance(context).requestInbox();
    }

    public static String getModelId(Context context, String modelId)
    {
        // Returns null when no user is signed in, so callers that build commits get a null model
        // id in that case.
        CSUserEntity userEntity = CSCloudPresenter.getSignedInUser(context);
        if (userEntity != null)
        {
            return getModelId(modelId, userEntity.getUsername());
        }
        return null;
    }

    public static void getStatusAndShowSyncInit(Context context)
    {
        // Sends the status request with an empty parameter map.
        CloudNetController.getInstance(context).getUserStatus(new HashMap<>());
    }

    public static void resetPassword(Context context)
    {
        // The context is cast to Activity, so callers must pass an Activity or the cast throws
        // ClassCastException.
        CloudNetController.getInstance(context).requestSessionCookie((Activity)context, CommonApis.getChangePwdApi());
    }

    public static void refreshUser(Context context)
    {
        // Issues two requests back to back: the user refresh first, then the device info upload.
        CloudNetController.getInstance(context).refreshUser();
        CloudNetController.getInstance(context).putDevicesInfo();
    }

    public static void clearCookies(Context context)
    {
        // From API 22 on, cookies are removed through CookieManager and flushed to storage. Older
        // versions clear all and session cookies inside a CookieSyncManager start, stop and sync
        // cycle.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
        else
        {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    public static void initSyncData(Context context, String userName)
    {
        // Local commits are replaced only while appString is set. Otherwise the call does nothing.
        if (AppApplication.appString != null)
        {
            CloudPresenter.getInstance().replaceLocalCommits(context, userName);
        }
    }

    public static void clearUserInfoStatic(Context activity)
    {
        LogHelper.d("logout", "clearUserInfoStatic");
        // Order matters: local data is cleared first, then appString is nulled so isUserSignedIn
        // turns false, then sync preferences and cookies are reset. The sign-out and refresh
        // events come last, so listeners see the fully signed-out state.
        CloudPresenter.getInstance().clearLocalData(activity);
        AppApplication.appString = null;
        AppPrefs.setLastSyncTime(activity, 0);
        AppPrefs.setLastSyncTimeString(activity, "");
        AppPrefs.setPip(activity, false);
        CSCloudSharedPreferencesHelper.setIsSyncEnable(activity, false);
        CloudPresenter.clearCookies(activity);
        EventBus.getDefault().post(new CSMessageUserSignOut());
        EventBus.getDefault().post(new EventBusMessageLocalRefresh(true));
    }


    public static <T extends RealmObject> void recordSaveCommitStatic(Context activity, Realm realm, List<T> objects)
    {
        CloudPresenter.getInstance().recordSaveCommits(activity, realm, objects);
    }


    public static void recordSaveCommitStatic(Context activity, Realm realm, RealmObject object)
    {
        CloudPresenter.getInstance().recordSaveCommit(activity, realm, object);
    }

    public static <T extends RealmObject> void recordPatchCommit(Context activity, Realm realm, List<T> objects)
    {
        CloudPresenter.getInstance().recordUpdateCommits(activity, realm, objects);
    }

    public static void recordDeleteCommit(Context activity, Realm realm, RealmObject object)
    {
        // Wraps the single object in a one-item list and hands it to the list overload, so both
        // overloads record deletes the same way.
        List<RealmObject> list = new RealmList<>();
        list.add(object);
        CloudPresenter.recordDeleteCommit(activity, realm, list);
    }

    public static <T extends RealmObject> void recordDeleteCommit(Context activity, Realm realm, List<T> objects)
    {
        CloudPresenter.getInstance().recordDeleteCommits(activity, realm, objects);
    }

    public static void pushLocalCommitStatic(Context activity)
    {
        CloudPresenter.getInstance().pushLocalCommit(activity);
    }
}

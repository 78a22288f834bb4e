/*
 * Writes and deletes the Realm data for events, categories and background images, and refreshes
 * the caches that depend on it. Methods named InTrans only issue Realm writes and expect the
 * caller to already hold a write transaction. The other methods pass the work to the model
 * classes' own save and delete helpers. After data changes, the category display and date card
 * repositories are invalidated and an EventBus message is posted so views reload. Deleting a
 * category is driven by a confirmation dialog. A built-in category is reset instead of deleted. A
 * custom one has its events moved to built-in category 2 before it is removed.
 */
package com.calvotro.daysmatter.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.data.CategoryDisplayRepository;
import com.calvotro.daysmatter.data.DateCardItemRepository;
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache;
import com.calvotro.daysmatter.models.EventStyleSheetModel;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.utils.IOHelper;
import com.calvotro.daysmatter.utils.LogHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no state: every member is static, and all data lives in the Realm passed in and in the
 * repositories.
 */
public class ModelPresenter {


    /**
     * 1. delete all date contents
     * 2. delete all categories
     * 3. restore the four built-in categories
     */
    public static void clearDataBaseInTrans(Realm realm) {

        // Must run inside a Realm write transaction, since both deleteAllFromRealm and
        // copyToRealmOrUpdate write; the size check only skips the delete when nothing is stored.
        RealmResults<RealmDateContentModel> allDate = realm.where(RealmDateContentModel.class).findAll();
        if (allDate != null && allDate.size() > 0) {
            allDate.deleteAllFromRealm();
        }

        RealmResults<RealmDateCateModel> allCate = realm.where(RealmDateCateModel.class).findAll();
        if (allCate != null && allCate.size() > 0) {
            allCate.deleteAllFromRealm();
        }

        // Categories are recreated right after the wipe; copyToRealmOrUpdate inserts each one or
        // overwrites a stored row with the same primary key.
        RealmDateCateModel defaultCate = new RealmDateCateModel(1);
        realm.copyToRealmOrUpdate(defaultCate);
        RealmDateCateModel defaultCate2 = new RealmDateCateModel(2);
        realm.copyToRealmOrUpdate(defaultCate2);
        RealmDateCateModel defaultCate3 = new RealmDateCateModel(3);
        realm.copyToRealmOrUpdate(defaultCate3);
        RealmDateCateModel defaultCate4 = new RealmDateCateModel(4);
        realm.copyToRealmOrUpdate(defaultCate4);

    }

    /**
     * in trans
     */
    public static void copyBackupModelsInTrans(Context context, Realm realm, List<RealmDateCateModel> backUpCateModels,
                                               List<RealmDateContentModel> backUpDateContentModels,
                                               List<RealmBackgroundImageModel> backGroundImageModels,
                                               int versionCode, String mode) {
        //clear database
        if (null == mode || !mode.equals("merge")) {
            // Any mode other than "merge", including null, wipes events and categories first so
            // the backup replaces them; in merge mode backup rows are upserted over existing ones
            // and unrelated rows stay.
            clearDataBaseInTrans(realm);
        }
        // set models
        realm.copyToRealmOrUpdate(backUpCateModels);
        // Events go through saveDateContentsInTrans rather than a bare copy, so the always-on-top
        // flag and empty due date strings are handled and the caches are invalidated.
        saveDateContentsInTrans(context, realm, backUpDateContentModels);
        // Images are restored only for backups with versionCode above 19. At 20, every stored
        // image model is deleted and the backup list is inserted. At 19 or below, stored images
        // stay as they are and the backup image list is ignored.
        if (versionCode > 19) {
            RealmBackgroundImageModel.deleteAllModelsSyncInTrans(realm);
            // Plain insert rather than upsert; the image table was emptied on the line above.
            realm.copyToRealm(backGroundImageModels);
        }
    }

    /**
     * This and the next two methods forward to the model classes' delete-all helpers with the flag
     * set to false; none of them invalidates the caches here.
     */
    public static void deleteAllCustomCate(Context context, Realm realm) {
        RealmDateCateModel.deleteAllCustomModel(context, realm, false);
    }

    public static void deleteAllDateContent(Context context, Realm realm) {
        RealmDateContentModel.deleteAllModel(context, realm, false);
    }

    public static void deleteAllImageModels(Context context, Realm realm) {
        RealmBackgroundImageModel.deleteAllModel(context, realm, false);
    }

    public static void deleteCategoryById(final Context context, final Realm realm, String categoryId,
                                          final View.OnClickListener onComplete) {
        // Looks up the category by id and defers to the overload below, which returns early if
        // that lookup yields null.
        deleteCategoryById(context, realm, DatePresenter.getCategoryModelById(context, realm, categoryId), onComplete);
    }

    public static void deleteDateContentById(Context context, Realm realm, String dateContentId) {
        // The event's background image record is removed before the event itself, with a null
        // context and null path passed to the image helper; no cache invalidation happens here.
        DatePresenter.deleteBackGroundImage(null, realm, dateContentId, null);
        RealmDateContentModel.deleteModelById(context, realm, dateContentId);
    }

    /**
     * Returns a file URI string for the stored image. When the file no longer exists on disk, the
     * stale image record for that event is deleted and null is returned. lastCustomModel is
     * dereferenced without a check, so it must not be null.
     */
    public static String getImageModelFileUrl(Context context, Realm realm, RealmBackgroundImageModel lastCustomModel) {
        File file = new File(lastCustomModel.getPath());
        if (!file.exists()) {
            DatePresenter.deleteBackGroundImage(context, realm, lastCustomModel.getEventId(), lastCustomModel.getPath());
            return null;
        } else {
            return Uri.fromFile(file).toString();
        }
    }

    /**
     * Use after changes that may touch any category: both repositories are cleared in full, then
     * subscribers to EventBusMessageInvalidateCache are told to reload.
     */
    public static void invalidateCache(Context context) {
        LogHelper.d("CATEGORY_DEBUG", " invalidateCache: ");
        CategoryDisplayRepository.getInstance(context).invalidate();
        DateCardItemRepository.getInstance(context).invalidate();
        EventBus.getDefault().post(new EventBusMessageInvalidateCache());
    }

    /**
     * invalidate cache by categoryId
     *
     */
    public static void invalidateCacheByCategory(Context context, String categoryId) {
        // Category display data is still cleared in full; only the date card cache is narrowed to
        // the given category id.
        LogHelper.d("CATEGORY_DEBUG", " invalidateCacheByCategory: " + categoryId);
        CategoryDisplayRepository.getInstance(context).invalidate();
        DateCardItemRepository.getInstance(context).invalidate(categoryId);
        EventBus.getDefault().post(new EventBusMessageInvalidateCache());
    }

    public static RealmBackgroundImageModel saveBitmapToImageModel(Context context, Realm realm, String eventId,
                                                                   Bitmap bitmap, int poseType) {
        // Passes a null style sheet, which clears the style sheet on a reused image model because
        // the full overload always sets it.
        return saveBitmapToImageModel(context,realm,eventId,bitmap,poseType,null);
    }

    public static void saveCategory(Context context, Realm realm, RealmDateCateModel cateModel) {

        // The save is asynchronous; invalidation runs in the completion callback, so the caches
        // are rebuilt only after the category is stored.
        RealmDateCateModel.saveASync(context, realm, cateModel, () -> {
                    invalidateCacheByCategory(context, cateModel.getCategoryId());
                },
                true);
    }

    public static void saveDateContent(Context context, Realm realm, RealmDateContentModel dateContentModel,
                                       boolean disappearUpdate) {
        // Stored top events are unflagged and saved one by one before this event is saved, so this
        // event takes over the top slot; disappearUpdate is forwarded to each of these saves.
        if (dateContentModel.isAlwaysOnTop()) {
            List<RealmDateContentModel> topModels = RealmDateContentModel.getTopModels(realm);
            if (topModels != null) {
                for (int i = 0; i < topModels.size(); i++) {
                    topModels.get(i).setAlwaysOnTop(false);
                    RealmDateContentModel.saveSync(context, realm, topModels.get(i), disappearUpdate);
                }
            }
        }
        // A null or empty due date string is rebuilt from the numeric due date so both fields
        // agree before saving.
        if ((dateContentModel.getDueDateString() == null) || (dateContentModel.getDueDateString()
                .length() == 0)) {
            dateContentModel.setDueDateString(CloudPresenter.localTimeToTimeString(dateContentModel.getDueDate()));
        }
        RealmDateContentModel.saveSync(context, realm, dateContentModel, disappearUpdate);
        // Runs after the synchronous save so reloaded views see the new data.
        invalidateCache(context);

    }

    /**
     * save a list of dateContent and invalidate
     *
     */
    public static void saveDateContentList(Context context, Realm realm, List<RealmDateContentModel> dateContentSet) {
        // Invalidation waits for the save helper's completion callback; the null and true
        // arguments are forwarded as they stand.
        RealmDateContentModel.save(context, realm, dateContentSet, () -> {
            invalidateCache(context);
        }, null, true);
    }

    // in  trans
    public static void saveDateContentsInTrans(Context context, Realm realm,
                                               List<RealmDateContentModel> dateContentSet) {
        // A null list returns without invalidating the caches; an empty list writes nothing but
        // still invalidates them.
        if (null == dateContentSet) {
            return;
        }
        for (RealmDateContentModel rdc : dateContentSet) {
            // For each item flagged on top, the stored top rows are unflagged and written back
            // inside the caller's transaction.
            if (rdc.isAlwaysOnTop()) {
                List<RealmDateContentModel> topModels = RealmDateContentModel.getTopModels(realm);
                if (topModels != null) {
                    for (int i = 0; i < topModels.size(); i++) {
                        topModels.get(i).setAlwaysOnTop(false);
                    }
                    realm.copyToRealmOrUpdate(topModels);
                }
            }
            if ((rdc.getDueDateString() == null) || (rdc.getDueDateString().length() == 0)) {
                rdc.setDueDateString(CloudPresenter.localTimeToTimeString(rdc.getDueDate()));
            }
        }
        // One upsert for the whole list, after every item has been adjusted.
        realm.copyToRealmOrUpdate(dateContentSet);
        invalidateCache(context);

    }

    public static void trashDateContentById(Context context, Realm realm, String dateContentId) {
        // Marks the event as trashed through the model helper rather than deleting it, then
        // refreshes every cache.
        RealmDateContentModel.trashModelById(context, realm, dateContentId);
        invalidateCache(context);
    }

    public static RealmBackgroundImageModel saveBitmapToImageModel(Context context, Realm realm,
                                                                   String eventId, Bitmap bitmap, int poseType,
                                                                   EventStyleSheetModel styleSheet) {

        // A null bitmap writes nothing and returns null.
        if (bitmap == null) {
            return null;
        }
        // An existing image for this event and pose type is reused: its old file is deleted from
        // disk, and the same model then points at a newly written file.
        RealmBackgroundImageModel model = RealmBackgroundImageModel.getModelByEventId(realm, eventId,
                poseType);
        if (model != null) {
            IOHelper.deleteByPath(model.getPath());
        }
        // Each save writes to a new random file name rather than reusing the old path.
        String fileName = DatePresenter.generateRandomId();
        File backImageFile = IOHelper.getInnerFileByName(fileName, context);
        IOHelper.saveBackGround(bitmap, backImageFile, context);

        if (model == null) {
            model = new RealmBackgroundImageModel();
            model.setEventId(eventId);
            model.setType(poseType);
        }
        // Path and style sheet are set on both reused and new models; eventId and type are set
        // only on new ones.
        model.setPath(backImageFile.getPath());
        model.setStyleSheet(styleSheet);

        // Stored with the flag false; the caller gets back the same instance that was passed to
        // the save.
        DatePresenter.saveBackGroundImage(context, realm, model, false);

        return model;
    }

    public static void deleteCategoryById(final Context context, final Realm realm,
                                          RealmDateCateModel cateModel,
                                          final View.OnClickListener onComplete) {
        // A missing context, realm or category does nothing at all, and onComplete is not called.
        if (context == null || cateModel == null || realm == null) {
            return;
        }
        final String categoryId = cateModel.getCategoryId();
        final int builtinId = cateModel.getBuildInCateId();
        // A non-zero built-in id marks a built-in category, which is reset after confirmation
        // instead of deleted; its events are not touched.
        if (builtinId != 0) {
            new AlertDialog.Builder(context).setTitle(R.string.reset_category_dialog_message)
                    .setPositiveButton(R.string.common_yes, (dialog, which) -> {
                        RealmDateCateModel.resetBuildInModelByBuildInId(context, realm, builtinId, true);
                        invalidateCacheByCategory(context, categoryId);
                        if (onComplete != null) {
                            // onComplete always receives a null View, so listeners must not rely
                            // on the argument.
                            onComplete.onClick(null);
                        }
                    })
                    .setNegativeButton(context.getString(R.string.common_cancel), null)
                    .show();
            return;
        }
        // For a custom category, the event lookup decides the dialog: a non-null list gets the
        // warning dialog that moves events, and null gets a plain confirmation.
        final List<RealmDateContentModel> dateContentSet = DatePresenter.getDateContentsByCategory(realm,
                categoryId);
        if (dateContentSet != null) {
            new AlertDialog.Builder(context).setTitle(context.getString(R.string.delete_category_dialog_message))
                    .setMessage(context.getString(R.string.delete_category_dialog_warning_message))
                    .setPositiveButton(context.getString(R.string.delete_category_dialog_agree_message),
                            (dialog, which) -> {
                                // On confirm, each event gets built-in id 2 and the category id
                                // found for built-in id 2. The list is then saved and the category
                                // deleted. For example, a category holding 3 events leaves those 3
                                // events under built-in category 2.
                                for (int i = 0; i < dateContentSet.size(); i++) {
                                    dateContentSet.get(i)
                                            .setBuildInCategoryId(2);
                                    dateContentSet.get(i)
                                            .setCategoryId(DatePresenter.getCategoryIdByBuildInId(realm,
                                                    2));
                                }
                                saveDateContentList(context, realm, dateContentSet);
                                RealmDateCateModel.deleteModelByIdSync(context, realm, categoryId, true);
                                invalidateCacheByCategory(context, categoryId);
                                if (onComplete != null) {
                                    onComplete.onClick(null);
                                }
                            })
                    .setNegativeButton(context.getString(R.string.common_cancel), null)
                    .show();
        } else {
            new AlertDialog.Builder(context).setTitle(context.getString(R.string.delete_category_dialog_message))
                    .setPositiveButton(
                            context.getString(R.string.delete_category_dialog_agree_message),
                            (dialog, which) -> {
                                // Same delete and invalidation as above, without moving any events
                                // first.
                                RealmDateCateModel.deleteModelByIdSync(context, realm, categoryId, true);
                                invalidateCacheByCategory(context, categoryId);
                                if (onComplete != null) {
                                    onComplete.onClick(null);
                                }
                            })
                    .setNegativeButton(context.getString(R.string.common_cancel), null)
                    .show();
        }
    }
}

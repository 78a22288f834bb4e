/*
 * Supplies the app-specific parts of a shared backup helper: directory name, file suffix, key,
 * JSON array key, share and success texts, and how data is exported and restored. Export copies
 * untrashed event cards, custom categories and background-image records out of Realm and
 * serialises them with Gson. Import parses that JSON and converts older-format lists, skipping
 * built-in categories. It then writes everything through one Realm transaction, optionally wiping
 * existing data first. After a restore, the UI, caches, widgets and alarms are refreshed. A weekly
 * automatic backup and a lazily created singleton sit alongside this.
 */
package com.calvotro.daysmatter.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.calvotro.clover_app.helpers.CSBaseBackUpHelper;
import com.calvotro.clover_app.helpers.CSThreadpoolHelper;
import com.calvotro.clover_cloud.helpers.CSCloudSharedPreferencesHelper;
import com.calvotro.clover_cloud.presenter.CSCloudPresenter;
import com.calvotro.clover_common.CSShareHelper;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.BackUpModel;
import com.calvotro.daysmatter.models.DateCateModel;
import com.calvotro.daysmatter.models.DateContentModel;
import com.calvotro.daysmatter.models.EventBusMessageLocalRefresh;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.presenter.ModelPresenter;
import com.calvotro.daysmatter.ui.activity.SyncInitActivity;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BackUpHelper extends CSBaseBackUpHelper
{
    /**
     * Created once with double-checked locking under `LOCK`. The volatile field makes the fully
     * built instance visible to other threads.
     */
    public volatile static CSBaseBackUpHelper instance;

    public static final Object LOCK = new Object();

    @Override
    public String getBackupDirectoryName()
    {
        return "DaysMatter";
    }

    @Override
    public String getBackupFileSuffix()
    {
        return ".dmabak";
    }

    @Override
    public String getEncryptionKey()
    {
        return "dmkey";
    }

    @Override
    public String getItemsArrayKey()
    {
        return "mNewDateContentList";
    }

    /**
     * 检查是否应该自动备份，如果是则进行自动备份
     *
     * @param activity 用于调用备份方法的活动
     */
    public static void autoBackUpData(Activity activity)
    {
        // 86400000 ms is one day, so the backup runs when none was ever recorded or at least seven
        // whole days have passed. For example, a gap of 7.9 days gives 7 and triggers it, while
        // 6.9 days gives 6 and does not.
        long lastBackupTime = SharedPreferenceHelper.getLastAutoBackupTime(activity);
        long curTime = System.currentTimeMillis();
        long differDays = (curTime - lastBackupTime) / 86400000;
        if (lastBackupTime == 0 || differDays >= 7)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // Without storage permission on API 23 and up, it returns before recording a time,
                // so the next call tries again.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    return;
                }
            }
            CSBaseBackUpHelper backUpHelper = getInstance(activity);
            backUpHelper.doBackup(activity, "auto_daysmatter_backup.dmabak", false);
            // Current time is recorded after `doBackup` returns, which restarts the seven-day
            // interval.
            SharedPreferenceHelper.setLastAutoBackupTime(activity, curTime);
        }
    }

    /**
     * Only the first caller's context is stored, and later calls return the same instance whatever
     * context they pass.
     */
    public static CSBaseBackUpHelper getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (LOCK)
            {
                if (instance == null)
                {
                    instance = new BackUpHelper();
                    instance.setContext(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void setupBackup(Context context, String backupData)
    {
        Boolean isSyncEnable;
        // A signed-in user with sync enabled is sent to the sync setup screen with the backup
        // data. Otherwise the backup replaces all local data in the background.
        isSyncEnable = (CSCloudPresenter.getSignedInUser(context) != null && CSCloudSharedPreferencesHelper.isSyncEnable(context));

        if (isSyncEnable)
        {
            SyncInitActivity.start(context, backupData);
        }
        else
        {
            loadBackupDataAsync(context, backupData, true);
        }
    }

    @Override
    public String getBackupSuccessMessage()
    {
        return CSBaseBackUpHelper
                .getBackupHintText(context, context.getString(R.string.app_name), ".dmabak");
    }

    @Override
    public String getBackupData()
    {
        Realm realm = Realm.getDefaultInstance();
        String text = null;
        RealmResults<RealmDateContentModel> cards = RealmDateContentModel.getAllUnTrashModels(realm);
        RealmResults<RealmDateCateModel> cates = RealmDateCateModel.getAllCustomModels(realm);
        RealmResults<RealmBackgroundImageModel> images = RealmBackgroundImageModel.getAllModels(realm);
        // `copyFromRealm` gives detached objects, so Gson can serialise them without touching live
        // Realm state.
        final List<RealmDateContentModel> newDateContentList = realm.copyFromRealm(cards);
        final List<RealmDateCateModel> dateCategories = realm.copyFromRealm(cates);
        final List<RealmBackgroundImageModel> backgroundImageList = realm.copyFromRealm(images);
        final BackUpModel backUpData = new BackUpModel(System.currentTimeMillis(), 48,
                newDateContentList, dateCategories, backgroundImageList);

        // Null is returned when there are no untrashed cards, even if categories or images exist.
        if (newDateContentList != null && newDateContentList.size() > 0)
        {
            Gson gson = new Gson();
            text = gson.toJson(backUpData);
        }
        realm.close();
        return text;
    }

    @Override
    public void shareBackup(File backupFile)
    {
        final String subject = MessageFormat
                .format(context.getString(R.string.text_share_backup_daysmatter), backupFile.getName());
        final String text = CSBaseBackUpHelper.getBackupShareText(context, context.getString(R.string.app_name));
        CSShareHelper
                .shareFile(context, subject, text, context.getString(R.string.title_dialog_share_file), backupFile,
                        "com.calvotro.daysmatter.fileProvider");
    }

    public static void importJson(Context context, Realm realm, String jsonText)
    {
        Gson gson = new Gson();
        BackUpModel backupModel;
        try
        {
            backupModel = gson.fromJson(jsonText, BackUpModel.class);
        }
        catch (Exception e)
        {
            // Unparseable JSON raises an error, so the surrounding transaction is cancelled.
            throw new RuntimeException(e);
        }
        int versionCode = backupModel.getVersionCode();
        List<RealmDateContentModel> dateContentList = backupModel.getNewDateContentList();
        List<RealmDateCateModel> dateCategoryList = backupModel.getNewDateCateModels();
        List<RealmBackgroundImageModel> backgroundImageList = backupModel.getBackgroundImageModelList();

        // Older backups carry these lists. When present, they replace the newer-format lists after
        // conversion through the presenter.
        List<DateContentModel> contentModels = backupModel.getDateContentList();
        List<DateCateModel> dateCateModels = backupModel.getDateCateModels();
        if (contentModels != null)
        {
            dateContentList = new ArrayList<>();
            for (DateContentModel oldContent : contentModels)
            {
                dateContentList.add(DatePresenter.transOldDateContent(context, realm, oldContent));
            }
        }
        if (dateCateModels != null)
        {
            dateCategoryList = new ArrayList<>();
            for (DateCateModel oldCate : dateCateModels)
            {
                // Categories 1 to 4 are built in and are not imported
                if (oldCate.getCategoryId() >= 1
                        && oldCate.getCategoryId() <= 4)
                {
                    continue;
                }
                dateCategoryList.add(DatePresenter.transOldDateCate(oldCate));
            }
        }
        // Backups older than version 41 have the unstar flag cleared on every card before the data
        // is written.
        if (versionCode < 41 && dateContentList != null)
        {
            for (RealmDateContentModel content : dateContentList)
            {
                content.setUnStar(false);
            }
        }
        // With a null Realm, the data is parsed but nothing is written.
        if (realm != null)
        {
            ModelPresenter.copyBackupModelsInTrans(context, realm, dateCategoryList, dateContentList, backgroundImageList, versionCode, null);
        }
    }

    public static void loadBackupDataAsync(final Context context, String backupJsonData, final boolean isDeleteExistingData)
    {
        final Realm realm = Realm.getDefaultInstance();

        // Deletion and import share one asynchronous transaction, so an import failure also undoes
        // the deletion.
        realm.executeTransactionAsync(new Realm.Transaction()
        {
            @Override
            public void execute(Realm bgRealm)
            {
                if (isDeleteExistingData)
                {
                    bgRealm.deleteAll();
                }
                importJson(context, bgRealm, backupJsonData);
            }
        }, new Realm.Transaction.OnSuccess()
        {
            @Override
            public void onSuccess()
            {
                Toast.makeText(context, R.string.text_import_backup_success, Toast.LENGTH_SHORT).show();
                // After a successful commit, the local-refresh event, cache invalidation, widget
                // refresh and alarm rescheduling bring the UI, widgets and reminders in line with
                // the restored data.
                EventBus.getDefault().post(new EventBusMessageLocalRefresh());
                ModelPresenter.invalidateCache(context);
                DatePresenter.refreshAllWidgets(context);
                AlarmHelper.setAllAlarm(context);
                // The instance opened for the async transaction stays open until a callback runs,
                // and each of the two callbacks closes it.
                realm.close();
            }
        }, new Realm.Transaction.OnError()
        {
            @Override
            public void onError(Throwable error)
            {
                realm.close();
                Toast.makeText(context, R.string.text_import_backup_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void loadBackupDataSync(final Context context, String backupJsonData, final boolean isDeleteExistingData)
    {
        Realm realm = Realm.getDefaultInstance();

        try
        {
        // Runs on the calling thread. The transaction commits after this body returns, and the
        // finally block closes the instance either way.
        realm.executeTransaction(new Realm.Transaction()
        {
            @Override
            public void execute(Realm realm)
            {
                if (isDeleteExistingData)
                {
                    realm.deleteAll();
                }
                importJson(context, realm, backupJsonData);
                // Toasts must be shown on the main thread, while this body may run on another
                // thread.
                CSThreadpoolHelper.getMainThreadInstance().execute(() ->
                        Toast.makeText(context, R.string.text_import_backup_success, Toast.LENGTH_SHORT).show());
                // The refresh steps run inside the transaction body, before the commit.
                EventBus.getDefault().post(new EventBusMessageLocalRefresh());
                ModelPresenter.invalidateCache(context);
                DatePresenter.refreshAllWidgets(context);
                AlarmHelper.setAllAlarm(context);
            }
        });
        }
        finally
        {
            realm.close();
        }
    }
}

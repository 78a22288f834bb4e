/*
 * Handles backups of the app's date entries. getInstance creates one shared BackupManager2 and
 * stores a context in it. restoreBackup reads a Gson backup, converts lists from the old format,
 * then wipes the Realm store and refills it. The two overrides build the backup dialog text and
 * open a share chooser for an exported file. Both overrides read the context field that
 * getInstance sets, so they rely on an instance obtained through it.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calvotro.clhaze.R;
import com.calvotro.daysmatter.models.BackUpModel;
import com.calvotro.daysmatter.models.DateCateModel;
import com.calvotro.daysmatter.models.DateContentModel;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.google.gson.Gson;

import io.realm.Realm;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class BackupManager2 extends BackupManager {
    /**
     * Volatile makes double-checked locking work: the outer null check skips the lock once the
     * instance exists, and the inner check under the lock stops two threads from each creating
     * one.
     */
    public static volatile BackupManager instance2 = null;
    public static final Object lock = new Object();

    /**
     * Only the first call's context is kept, and later calls return the same instance whatever
     * they pass. Storing the application context keeps this long-lived object from referencing an
     * Activity.
     */
    public static BackupManager getInstance(Context context) {
        if (instance2 == null) {
            synchronized (lock) {
                if (instance2 == null) {
                    instance2 = new BackupManager2();
                    // A null context leaves the context field null, and the message and share
                    // methods below read that field.
                    instance2.context = context != null ? context.getApplicationContext() : null;
                }
            }
        }
        return instance2;
    }


    /**
     * Replaces all stored entries with the backup's contents. Unparseable JSON throws, so the
     * transaction it runs in is cancelled with whatever that transaction deleted before.
     */
    public static void restoreBackup(Context context, RealmInstance realm, String backupJson) {
        BackUpModel newBackup;
        Gson gson = new Gson();
        try {
            // Any parse error comes out of here as a RuntimeException carrying the original as its
            // cause.
            newBackup = gson.fromJson(backupJson, BackUpModel.class);
        }catch (Exception ex){
            throw new RuntimeException(ex);
        }
        // Gson returns null for a null or empty string, so such input returns before anything is
        // deleted.
        if (newBackup == null) {
            return;
        }

        int versionCode = newBackup.getVersionCode();
        List<RealmDateContentModel> dateContentModelList = newBackup.getNewDateContentList();
        // These two lists are raw because they go straight to insertOrUpdate, and one of them may
        // be replaced by a converted list below.
        List dateCateModels = newBackup.getNewDateCateModels();
        List relationModels = newBackup.getEntriesRelationModels();
        List<RealmBackgroundImageModel> imageModels = newBackup.getBackgroundImageModelList();


        // convert models from the old backup format
        List<DateContentModel> oldDateContentList = newBackup.getDateContentList();
        List<DateCateModel> oldDateCateModels = newBackup.getDateCateModels();
        // Old-format lists, when present, replace the new-format lists entirely rather than being
        // merged with them. The realm passed to transOldDateContent here may be null, because the
        // null check comes later.
        if (oldDateContentList != null) {
            dateContentModelList = new ArrayList<>();
            for (DateContentModel item : oldDateContentList) {
                dateContentModelList.add(DatePresenter.transOldDateContent(context, (Realm) realm, item));
            }
        }
        if (oldDateCateModels != null) {
            dateCateModels = new ArrayList<>();
            for (DateCateModel item : oldDateCateModels) {
                // Category ids 1 through 4 are skipped and all others are converted. For example,
                // an id of 3 is dropped while ids 0 and 5 are kept.
                if (item.getCategoryId() < 1 || item.getCategoryId() > 4) {
                    dateCateModels.add(DatePresenter.transOldDateCate(item));
                }
            }
        }
        // clear the unstar flag of all events for backups older than version 41
        if(versionCode < 41 && dateContentModelList != null){
            for(RealmDateContentModel model:dateContentModelList){
                model.setUnStar(false);
            }
        }
        // With no realm, the conversions have run but nothing is deleted or written.
        if(realm == null){

            return;
        }
        // Everything is deleted first so that entries missing from the backup do not survive. The
        // writes then follow a fixed order: categories, then entries, then relations.
        EntryDataManager.deleteAllData(context, realm);
        if(dateCateModels != null) {
            realm.insertOrUpdate(dateCateModels);
        }
        if(dateContentModelList !=null) {
            for (RealmDateContentModel model : dateContentModelList) {
                // Each entry goes through EntryDataManager.saveEntry one by one rather than
                // through a bulk insert.
                EntryDataManager.saveEntry(context, realm, model, null, false);
            }
        }
        if(relationModels != null){
            realm.insertOrUpdate(relationModels);
        }

        // Background images are replaced only for versionCode 20 and above. For 19 or lower this
        // step is skipped entirely.
        if(versionCode > 19 ){
            RealmBackgroundImageModel.deleteAllModelsSyncInTrans(realm);
            realm.insertOrUpdate(imageModels);
        }

    }

    @Override
    public String getBackupDialogMessage() {
        String appName = context.getString(R.string.app_name);

        String bakFileAlertText = context.getString(com.calvotro.clover_app.R.string.cs_bak_file_alert_text);
        // MessageFormat fills argument 0 with the ".dmabak" extension and argument 1 with the app
        // name.
        bakFileAlertText = MessageFormat.format(bakFileAlertText, ".dmabak", appName);

        return bakFileAlertText;
    }

    @Override
    public void onExportComplete(String retPath) {
        // The subject and text are built before the null check, so the context is read even when
        // retPath is null.
        String shareSubject = MessageFormat.format(context.getString(R.string.cs_share_backup_subject), retPath);
        String shareText = MessageFormat.format(context.getString(com.calvotro.clover_app.R.string.cs_share_backup_text), context.getString(R.string.app_name));
        String chooserTitle = context.getString(R.string.dlg_share_title);
        // A null path opens no chooser and does nothing else.
        if(retPath !=null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            Uri toShareUri = Uri.parse(retPath);
            // setFlags replaces any earlier flags with the single grant that lets the chosen app
            // read the URI. The URI is sent both as the intent data and as EXTRA_STREAM.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(toShareUri, "text/plain");
            shareIntent.putExtra(Intent.EXTRA_STREAM, toShareUri);

            // FLAG_ACTIVITY_NEW_TASK is required because the stored context is the application
            // context, and Android requires that flag to start an activity from a non-Activity
            // context.
            Intent chooser = Intent.createChooser(shareIntent, chooserTitle)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(chooser);
        }
    }
}

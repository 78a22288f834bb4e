/*
 * Exercises the launcher's backup export and import end to end. MediaFiles is registered under the
 * MediaStore authority, so backup files become plain files in the app's cache folder. Each test
 * drops the kept backup manager and resets the first-start state before building the launcher. The
 * main test writes a backup, deletes every event, imports the written file and waits for the
 * restore. The other two tests import a truncated file and one whose event is not an object, then
 * check the toast shown and that the stored event is still there. The helpers importReady,
 * importPicked and names hold the setup and read-back the tests share.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.calvotro.clover_app.helpers.CSEncryptHelper;
import com.calvotro.daysmatter.models.RealmDateContentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A backup of two events is written by the app's backup manager (asked from the launcher, after
 * the storage permission is granted); after both events are deleted, importing that file and
 * confirming the app's dialog brings both back.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    @Test
    public void restoringABackupBringsDeletedEventsBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LauncherScreen.systemScreens();
        Application context = RuntimeEnvironment.getApplication();
        // Registering MediaFiles under MediaStore.AUTHORITY routes the app's media store calls to
        // it, and its onCreate clears the shared file map.
        Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        // the app's singletons and store outlive one test's application: start from none (no first start's samples)
        BackupManager2.instance2 = null;
        LauncherScreen.pastFirstStart();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        // The store is emptied first, so exactly the two events saved below are what the backup
        // holds and what the later count of 2 relies on.
        RealmDateContentModel.deleteAllModel(context, realm, false);
        Calendar due = Calendar.getInstance();
        // Both events are due ten days from now, and all other constructor arguments are equal;
        // only the names differ.
        due.add(Calendar.DATE, 10);
        RealmDateContentModel.saveSync(context, realm, new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L,
                false, false, "Wedding anniversary", 0, 0));
        RealmDateContentModel.saveSync(context, realm, new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L,
                false, false, "Trip to Lisbon", 0, 0));
        realm.close();

        Activity activity = startLauncher(context);

        // without the storage permission the backup asks for it; the granted answer starts it
        AbstractBackupManager backup = BackupManager2.getInstance(activity);
        // No storage permission is granted yet, so startBackup only requests it under code 10201
        // and writes nothing, as the two asserts check.
        backup.startBackup(activity);
        assertEquals(10201, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, MediaFiles.files.size());
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric shows no permission dialog, so the test grants the permission and delivers
        // the granted result itself; that result is what starts the backup.
        activity.onRequestPermissionsResult(10201, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // getTempExportUri is the media entry the backup wrote. Its id keys MediaFiles.files, and
        // that file must not be empty.
        Uri written = backup.getTempExportUri();
        assertNotNull(written);
        assertTrue(MediaFiles.files.get(ContentUris.parseId(written)).length() > 0);

        realm = RealmInstance.getDefaultInstance();
        // Every event is deleted again, so any event seen after the import can only have come from
        // the backup file.
        RealmDateContentModel.deleteAllModel(context, realm, false);
        assertEquals(0, RealmDateContentModel.getAllModels(realm).size());
        realm.close();

        // the file picked in the document picker comes back as the result's data
        backup.handleImportIntent(activity, new Intent().setData(written));
        // Idling lets the import read the file and post its confirmation dialog.
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message must mention the number of events found, 2.
        assertTrue(shadowOf(confirm).getMessage().toString().contains("2"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the restore runs as an async transaction; its callbacks come back on the main looper
        for (int i = 0; i < 100 && names().size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        List<String> names = names();
        assertEquals(names.toString(), 2, names.size());
        assertTrue(names.contains("Wedding anniversary"));
        assertTrue(names.contains("Trip to Lisbon"));
    }

    /** Starts the manifest's launcher activity as Android does. */
    static Activity startLauncher(Application context) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first matching activity, the same lookup that AppHost.start uses.
        String launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main)
                .setup().get();
    }

    @Test
    public void aBackupFileCutShortIsReportedAsUnreadable() throws Exception {
        // importReady also grants storage up front, unlike the main test, which asks for it.
        Application context = importReady();
        Activity activity = startLauncher(context);

        // a backup's file of which only the first bytes were copied
        importPicked(activity, "8F3A09C1");
        // The expected text is backup_import_failed from the clover_app resources, not from the
        // app's own R.
        assertTrue(ShadowToast.showedToast(context.getString(com.calvotro.clover_app.R.string.backup_import_failed)));
    }

    @Test
    public void aBackupWithADamagedEventLeavesTheEventsAsTheyWere() throws Exception {
        Application context = importReady();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        // One event is stored before the import so the test can check that it survives the failed
        // restore.
        RealmDateContentModel.saveSync(context, realm, new RealmDateContentModel(null, 1, System.currentTimeMillis(), 0L,
                false, false, "Trip to Lisbon", 0, 0));
        realm.close();
        Activity activity = startLauncher(context);

        // a backup's file whose one event is damaged: still JSON, but the event is no event
        importPicked(activity, CSEncryptHelper.encrypt("dmkey", "{\"mTimeStamp\":1767225600000,\"mNewDateContentList\":[\"Trip\"]}"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the first toast rather than for names, because a failed restore gives no
        // change in the events to wait on.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The save-failure message must appear, and the event saved before the import must still
        // be listed.
        assertTrue(ShadowToast.showedToast(context.getString(R.string.label_save_data_fail)));
        assertTrue(names().contains("Trip to Lisbon"));
    }

    /** The launcher's import of a backup: the system's screens, a media store and storage granted, past the first start. */
    private static Application importReady() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LauncherScreen.systemScreens();
        Application context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        // Drops the backup manager kept from an earlier test, as the main test does.
        BackupManager2.instance2 = null;
        LauncherScreen.pastFirstStart();
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return context;
    }

    /** A backup file with the given text, picked in the system's document picker for the app's import. */
    private static void importPicked(Activity activity, String text) throws Exception {
        ContentValues values = new ContentValues();
        // MediaFiles.insert uses this display name as the file name, and its query returns it for
        // the picked uri.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "2026_01_01_120000.dmabak");
        Uri picked = activity.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        // openOutputStream goes through MediaFiles.openFile, which adds MODE_CREATE so the new
        // entry's file is created on the first write.
        try (java.io.OutputStream out = activity.getContentResolver().openOutputStream(picked)) {
            out.write(text.getBytes("UTF-8"));
        }
        // The picked uri is passed as the result's data, the way the document picker returns it.
        BackupManager2.getInstance(activity).handleImportIntent(activity, new Intent().setData(picked));
        ShadowLooper.idleMainLooper();
    }

    private static List<String> names() {
        // Reads every stored event's name from a fresh realm instance and closes it before
        // returning.
        List<String> names = new ArrayList<>();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        for (RealmDateContentModel model : RealmDateContentModel.getAllModels(realm)) {
            names.add(model.getName());
        }
        realm.close();
        return names;
    }

    /** Stands in for the system's MediaStore: each inserted entry is a file under a temp folder. */
    public static class MediaFiles extends ContentProvider {
        /**
         * Static, so the tests and the provider share the entries. Ids run from 1 in insertion
         * order, and onCreate clears the map whenever the provider is set up again.
         */
        static final Map<Long, File> files = new HashMap<>();

        @Override
        public boolean onCreate() {
            files.clear();
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The id is the size plus one: the first insert gets 1 and the second gets 2. Each
            // file gets its own folder named media plus the id, so two entries with the same
            // display name do not clash.
            long id = files.size() + 1;
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media" + id);
            dir.mkdirs();
            files.put(id, new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DISPLAY_NAME});
            // Only a query without a selection, a lookup by the uri's id, returns a row holding
            // that file's name; any selection gives an empty cursor.
            if (selection == null) {
                cursor.addRow(new Object[] {files.get(ContentUris.parseId(uri)).getName()});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // parseMode turns the mode string into flags, and MODE_CREATE is added so a file can
            // be opened for writing before it exists.
            return ParcelFileDescriptor.open(files.get(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode)
                    | ParcelFileDescriptor.MODE_CREATE);
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type, delete or update is supported: these report null or zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

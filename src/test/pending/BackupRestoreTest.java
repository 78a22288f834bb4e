package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calvotro.clover_app.helpers.CSBaseBackUpHelper;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.utils.BackUpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Pending until the backup cluster (BackUpHelper, CSBaseBackUpHelper, the Realm models,
 * DateCardUtils) is in the build: move to src/test/java/com/calvotro/daysmatter then.
 * A backup of two events is written to a file by the app's backup helper; after both events are
 * deleted, restoring that file (confirmed in the app's dialog) brings both back.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    @Test
    public void restoringABackupBringsDeletedEventsBack() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);

        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 10);
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateContentModel.saveSync(context, realm, new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L,
                false, false, "Wedding anniversary", 0, 0));
        RealmDateContentModel.saveSync(context, realm, new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L,
                false, false, "Trip to Lisbon", 0, 0));
        realm.close();

        CSBaseBackUpHelper helper = BackUpHelper.getInstance(activity);
        helper.doBackup(activity, "test_backup.dmabak", false);
        File backup = new File(Environment.getExternalStoragePublicDirectory("DaysMatter"), "test_backup.dmabak");
        assertTrue(backup.length() > 0);

        realm = RealmInstance.getDefaultInstance();
        RealmDateContentModel.deleteAllModel(context, realm, false);
        assertEquals(0, RealmDateContentModel.getAllModels(realm).size());
        realm.close();

        helper.loadBackupDataASync(activity, backup);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the restore runs as an async transaction; its callbacks come back on the main looper
        for (int i = 0; i < 50 && countEvents() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<String> names = new ArrayList<>();
        realm = RealmInstance.getDefaultInstance();
        for (RealmDateContentModel model : RealmDateContentModel.getAllModels(realm)) {
            names.add(model.getName());
        }
        realm.close();
        assertEquals(2, names.size());
        assertTrue(names.contains("Wedding anniversary"));
        assertTrue(names.contains("Trip to Lisbon"));
    }

    private static int countEvents() {
        RealmInstance realm = RealmInstance.getDefaultInstance();
        int count = RealmDateContentModel.getAllModels(realm).size();
        realm.close();
        return count;
    }
}

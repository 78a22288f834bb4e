/*
 * Base activity that gives each screen a toolbar, an open Realm for its lifetime, an open-activity
 * analytics event, and shared handling of permission results. onCreate obtains the Realm and
 * onDestroy removes its listeners and closes it, so subclasses can use the realm field between
 * those calls. On API 26 it clears the fixed orientation of translucent windows and ignores later
 * orientation requests for them, both decided by the reflective isTranslucent check.
 */
package com.calvotro.daysmatter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import io.realm.log.RealmLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;

public abstract class BaseActivity2 extends BaseActivity {
    public Toolbar toolbar;
    public RealmInstance realm;

    /**
     * Must be called after the content view is set, because it looks up the toolbar in the
     * inflated layout and throws if none is found. It then installs the toolbar as the action bar
     * with a back arrow as the up indicator.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            throw new IllegalStateException("Layout is required to include a Toolbar with id 'toolbar'");
        }
        getDelegate().setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state keeps the framework from recreating old fragments when
        // the activity is restored.
        if ((savedInstanceState != null)) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }

        // On API 26, clear the fixed screen orientation of translucent activities.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            // Reflection reaches the private ActivityInfo; any failure is printed and the activity
            // keeps its declared orientation.
            try {
                Class activityClass = Activity.class;
                Field mActivityInfo = activityClass.getDeclaredField("mActivityInfo");
                mActivityInfo.setAccessible(true);
                ActivityInfo info = (ActivityInfo)mActivityInfo.get(this);
                info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                mActivityInfo.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The realm field is assigned before the base class's onCreate runs, so it is already set
        // during that call.
        realm = RealmInstance.getDefaultInstance();
        super.onCreate(savedInstanceState);
        String activityName = getClass().getSimpleName();
        // The extra tracked event is sent only in debug mode; the logged event below is sent every
        // time.
        if (AnalyticsLogger.debugEnabled) {
            AppHelper.trackEvent("app", "open_activity", activityName, null);
        }
        AnalyticsLogger.logEvent("app", "open_activity", activityName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Remove all change listeners before closing the realm.
        if (realm.isClosed()) {
            // An already closed Realm only produces a warning; the listener removal and close
            // below still run.
            RealmLog.warn("Calling removeChangeListener on a closed Realm %s, make sure to close all listeners before closing the Realm.",
                    realm.configuration.getPath());
        }
        realm.sharedRealm.realmNotifier.removeChangeListeners(realm);
        realm.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AbstractBackupManager backupManager;
        Context context;
        int permissionMessage;

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        backupManager = BackupManager2.getInstance(this);
        Objects.requireNonNull(backupManager);

        // Request codes 10201, 10202 and 10203 belong to the backup manager. On a grant, 10201
        // starts a backup, 10202 does nothing extra, and 10203 imports the pending URI. On a
        // denial, each shows a toast explaining why the permission is needed. An empty results
        // array does nothing.
        if (requestCode == 10201) {
            if (grantResults.length != 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    backupManager.startBackup(this);
                } else {
                    context = backupManager.context;
                    permissionMessage = com.calvotro.clover_app.R.string.confirm_permission_to_backup;
                    Toast.makeText(context, context.getString(permissionMessage), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 10202) {
            if (grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                context = backupManager.context;
                permissionMessage = com.calvotro.clover_app.R.string.confirm_permission_to_edit_backup;
                Toast.makeText(context, context.getString(permissionMessage), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 10203 && grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                backupManager.importBackupFromUri(this, backupManager.getPendingImportUri());
            } else {
                context = backupManager.context;
                permissionMessage = com.calvotro.clover_app.R.string.confirm_permission_to_import_backup;
                Toast.makeText(context, context.getString(permissionMessage), Toast.LENGTH_SHORT).show();
            }
        }

        // Code 101 is checked apart from the chain above. A grant runs the
        // onStoragePermissionGranted hook and a denial shows a toast.
        if (requestCode == 101) {
            if (grantResults.length == 0) {
                return;
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onStoragePermissionGranted();
            } else {
                Toast.makeText(this, getString(2131886194), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the window style attributes through the internal styleable array and passes them to
     * the hidden ActivityInfo.isTranslucentOrFloating method. The result is false unless that call
     * returns a Boolean, and any reflection failure is printed and also yields false.
     */
    public final boolean isTranslucent() {
        boolean isTranslucentOrFloating = true;
        try {
            isTranslucentOrFloating = false;
            @SuppressLint("PrivateApi") Object translucentStyle = Class.forName("com.android.internal.R$styleable")
                 .getField("Window").get(null);

            if (translucentStyle instanceof int[]) {
                TypedArray typedArray = obtainStyledAttributes((int[]) translucentStyle);
                try {
                    Method isTranslucentOrFloatingMethod = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                    isTranslucentOrFloatingMethod.setAccessible(true);
                    Object obj = isTranslucentOrFloatingMethod.invoke(null, typedArray);
                    isTranslucentOrFloatingMethod.setAccessible(false);
                    if (obj instanceof Boolean) {
                        isTranslucentOrFloating = (Boolean) obj;
                    }
                } finally {
                    // Recycling in finally releases the TypedArray even when the reflective call
                    // throws.
                    typedArray.recycle();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Empty hook that subclasses override to act once storage permission request 101 is granted.
     */
    public void onStoragePermissionGranted() {
    }

    @Override
    public void onPause() { super.onPause();
    }

    @Override
    public void onResume() { super.onResume();
    }

    @Override
    public void onStart() { super.onStart(); }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Matches the onCreate workaround: on API 26, translucent activities drop every
        // orientation request instead of passing it on.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucent()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}

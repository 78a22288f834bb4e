/*
 * Runs the cloud-sync setup flow. onCreate reads the page type and backup JSON from the intent
 * extras, then fills a ViewPager with CloudSyncFragment pages for that type. Each page's outcome
 * arrives in onSyncResult, which advances the pager, applies a strategy string through the
 * subclass's applyTrump, or starts a SyncInitRunnable, and usually closes the screen. Subclasses
 * implement restoreBackup and applyTrump. The two static helpers ask ActivityManager whether an
 * activity is on a task, or whether this package's process is in the foreground.
 */
package com.calvotro.clover_cloud.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.calvotro.clover_cloud.R;
import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.BaseActivity;
import com.calvotro.daysmatter.BaseFragment;
import com.calvotro.daysmatter.CloudSyncFragment;
import com.calvotro.daysmatter.SettingPagerAdapter;
import com.calvotro.daysmatter.SyncInitRunnable;
import com.calvotro.daysmatter.SyncPrefs;

import java.util.ArrayList;
import java.util.List;

public abstract class CSBaseSyncInitActivity extends BaseActivity implements CloudSyncFragment.SyncResultListener {

    /// 用户操作设置页面的类型
    public int pageType;

    public abstract void restoreBackup(String fileBackupVersion, String fileJson);
    public abstract void applyTrump(String trump);
    public String backupJson;
    public List<BaseFragment> fragments;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_csbase_sync_init);
        viewPager = findViewById(R.id.view_pager);
        // Fade-in on entry; the overridden finish pairs it with a fade-out.
        overridePendingTransition(R.anim.cs_activity_fade_enter_anim, 0);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pageType =  bundle.getInt("ARG_PAGE_TYPE");
            bundle.getInt("ARG_BACKUP_VERSION");
            backupJson = bundle.getString("ARG_BACKUP_JSON");
        }
        fragments = new ArrayList<>();
        switch (pageType) {
            case 1:
                fragments.add(CloudSyncFragment.newInstance(0));
                fragments.add(CloudSyncFragment.newInstance(1));
                break;
            case 2:
                fragments.add(CloudSyncFragment.newInstance(2));
                break;
            case 3:
                fragments.add(CloudSyncFragment.newInstance(3));
                break;
        }
        viewPager.setAdapter(new SettingPagerAdapter(getSupportFragmentManager(), fragments));
    }

    /**
     * Scans up to 100 running tasks and returns true when the named class is the top or the base
     * activity of any of them. A null name or a missing ActivityManager gives false.
     */
    public static boolean isActivityOnTop(Context context, String activityClass) {
        if (activityClass == null) {
            return false;
        }

        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;

        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (task.topActivity.getClassName().equals(activityClass)
                    || task.baseActivity.getClassName().equals(activityClass)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when a running process named after this package has foreground importance; a null
     * process list gives false.
     */
    public static boolean canShow(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSyncResult(boolean isSuccess, int step, int option) {
        // Step 0 moves to page 1 on success. Step 1 applies a strategy, saves sync as enabled and
        // closes whatever isSuccess is. Step 2 always closes, but starts sync initialisation only
        // on success. Step 3 applies local_trump, enables sync and closes only on success.
        switch (step) {
            case 0: // 进入下一页
                if (isSuccess) {
                    viewPager.setCurrentItem(1);
                }
                break;
            case 1: {
                // merge is the fallback: option 2 selects server_trump, 3 selects local_trump, and
                // any other option, for example 1, keeps merge.
                String trump = "merge";
                switch (option) {
                    case 2:
                        trump = "server_trump";
                        break;
                    case 3:
                        trump = "local_trump";
                        break;
                }
                applyTrump(trump);
                SyncPrefs.saveSyncEnabled(this, true);
                finish(); // 关闭这个界面
                break;
            }
            case 2:
                if (isSuccess) {
                    AppHelper.getCachedExecutor().execute(new SyncInitRunnable(this, option));
                }
                finish(); // 关闭这个界面
                break;
            case 3:
                if (isSuccess) {
                    applyTrump("local_trump");
                    SyncPrefs.saveSyncEnabled(this, true);
                    finish(); // 关闭这个界面
                }
                break;
        }
    }

    /**
     * Every close, including those from onSyncResult, goes through here, so each one plays the
     * fade-out exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.cs_activity_fade_exit_anim);
    }
}

package com.calvotro.daysmatter.ui.activity;

import com.calvotro.clover_cloud.ui.activity.CSBaseSyncInitActivity;
import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.AppUtils;
import com.calvotro.daysmatter.ApplyTrumpTask;
import com.calvotro.daysmatter.BackupManager;
import com.calvotro.daysmatter.BackupManagerCompanion;
import com.calvotro.daysmatter.DownloadTask;
import com.calvotro.daysmatter.TaskRunner;
import com.calvotro.daysmatter.ui.application.AppApplication;

public class SyncInitActivity extends CSBaseSyncInitActivity {

	public static final int DEFAULT_MODE = 0;

	@Override
	public void restoreBackup(String url, String mode) {
		// A null url ends the restore without starting any download.
		if (url == null) {
			return;
		}
		// mode must not be null, because equals is called on it.
		final boolean isMerge = !mode.equals("merge");
		BackupManagerCompanion companion = BackupManager.Companion;
		TaskRunner.getInstance().runTask(new DownloadTask(isMerge, this, url));
	}

	@Override
	public void applyTrump(String url) {
		// The task runs only while the application instance exists; otherwise the call does
		// nothing.
		if (AppApplication.instance != null) {
			AppUtils appUtils = AppUtils.Holder.INSTANCE;
			AppHelper.getExecutor().execute(new ApplyTrumpTask(appUtils, url, this));
		}
	}
}

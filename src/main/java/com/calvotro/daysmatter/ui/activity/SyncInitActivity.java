/*
 * Adds this app's launch helpers and two data hooks to the shared sync-init screen. One hook
 * restores a backup inside a Realm transaction; the other applies the data at a url through a task
 * on an executor. Both launchers go through startWithPageType and differ only in the
 * "ARG_PAGE_TYPE" value, 1 or 3.
 */
package com.calvotro.daysmatter.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvotro.clover_cloud.ui.activity.CSBaseSyncInitActivity;
import com.calvotro.daysmatter.AppGlobals;
import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.AppUtils;
import com.calvotro.daysmatter.ApplyTrumpTask;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.SaveAndRefreshTransaction;

public class SyncInitActivity extends CSBaseSyncInitActivity {

	public static final int DEFAULT_MODE = 0;

	/** Opens the sync init screen for an account whose server already holds commits. */
	public static void start(Context context) {
		startWithPageType(context, 1);
	}

	/** Opens the sync init screen for an account whose server holds no commits yet. */
	public static void startSyncNoCommit(Context context) {
		startWithPageType(context, 3);
	}

	private static void startWithPageType(Context context, int pageType) {
		Intent intent = new Intent(context, SyncInitActivity.class);
		intent.putExtra("ARG_PAGE_TYPE", pageType);
		// A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void restoreBackup(String url, String mode) {
		// A null url returns before the database is touched. After that, mode must be non-null,
		// since mode.equals throws on null.
		if (url == null) {
			return;
		}
		final boolean isMerge = !mode.equals("merge");
		// SaveAndRefreshTransaction gets the flag, this activity and the url, and runs inside
		// executeTransaction on the instance from RealmInstance.getInstance().
		RealmInstance.getInstance().executeTransaction(new SaveAndRefreshTransaction(isMerge, this, url));
	}

	@Override
	public void applyTrump(String url) {
		// Without an application object nothing is scheduled, and the call returns silently.
		if (AppGlobals.application != null) {
			AppUtils appUtils = AppUtils.Holder.INSTANCE;
			AppHelper.getExecutor().execute(new ApplyTrumpTask(appUtils, url, this));
		}
	}
}

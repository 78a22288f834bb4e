/*
 * Runnable that deletes files via FileUtils.deleteRealmFile, relative to the realm's path: first
 * the given file if it is non-null, then the realm path's own file when deleteRealm is set.
 */
package com.calvotro.daysmatter;

import java.io.File;
import java.util.Objects;

/**
 * Task that deletes realm files.
 */
public class DeleteFileTask implements Runnable {
	public final File file;
	public final RealmInstance2 realm;
	public final boolean deleteRealm;

	public DeleteFileTask(File file, RealmInstance2 realm, boolean deleteRealm, String identifier) {
		this.file = file;
		this.realm = realm;
		this.deleteRealm = deleteRealm;
	}

	@Override
	public void run() {
		if (file != null) {
			FileUtils.deleteRealmFile(realm.path, file);
		}

		// Runs after the single-file delete, so one run can do both; the null checks throw before
		// the realm path's file is deleted.
		if (deleteRealm) {
			Objects.requireNonNull(realm);
			Objects.requireNonNull(LazyValue.get(false));
			FileUtils.deleteRealmFile(realm.path, new File(realm.path));
		}
	}
}

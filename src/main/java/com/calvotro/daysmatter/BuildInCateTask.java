/*
 * Completion callback that, after a transaction finishes, clears the entry data cache and, only
 * when persist is set, saves those categories in models whose built-in id is 0, using a realm
 * instance it opens and then closes.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.calvotro.daysmatter.models.RealmDateCateModel;

import java.util.ArrayList;
import java.util.List;

public final class BuildInCateTask implements RealmInstance.Transaction.Completion {
	public final Context context;
	public final boolean persist;
	public final List models;

	public BuildInCateTask(Context context, boolean persist, List models) {
		this.context = context;
		this.persist = persist;
		this.models = models;
	}

	@Override
	public final void onComplete() {
		final boolean persist = this.persist;

		EntryDataManager.invalidateCache(context);
		if (persist) {
			List<RealmDateCateModel> buildInCates = new ArrayList<>();
			for (Object item: models) {
				final RealmDateCateModel buildInCate = (RealmDateCateModel)item;
				// Every element must be a RealmDateCateModel or the cast throws; entries with any
				// other built-in id are left out.
				if (buildInCate.getBuildInCateId() == 0) {
					buildInCates.add(buildInCate);
				}
			}
			final RealmInstance realm = RealmInstance.getInstance();
			AppUtils.saveDateCates(context, realm, buildInCates);
			realm.close();
		}
	}
}

/*
 * Transaction that writes one category model to the realm. When persist is set, it then passes the
 * same model and realm to the app-level category save.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.calvotro.daysmatter.models.RealmDateCateModel;

public final class SaveDateCateTask implements RealmInstance.Transaction {
	public final RealmDateCateModel model;
	public final boolean persist;
	public final Context context;

	public SaveDateCateTask(RealmDateCateModel model, boolean persist, Context context) {
		this.model = model;
		this.persist = persist;
		this.context = context;
	}

	@Override
	public final void execute(RealmInstance realm) {
		final RealmDateCateModel model = this.model;
		final boolean persist = this.persist;
		final Context context = this.context;

		realm.saveModel(model);
		if (persist) {
			AppUtils.saveDateCate(context, realm, model);
		}
	}


}

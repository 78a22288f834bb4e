/*
 * Looks up the inbox's message list by id in the given root view and assigns it to the activity's
 * mList field; the lookup fails when the view is missing or is not a ListView.
 */
package com.calvotro.daysmatter.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.calvotro.daysmatter.R;

public class InboxActivity_ViewBinding implements Unbinder {
	public InboxActivity_ViewBinding(InboxActivity target, View source) {
		// Binds the inbox's message list.
		target.mList = Utils.castView(Utils.findRequiredView(source, R.id.list, "field 'mList'"),
				R.id.list, "field 'mList'", ListView.class);
	}

	@Override
	public void unbind() {
	}
}

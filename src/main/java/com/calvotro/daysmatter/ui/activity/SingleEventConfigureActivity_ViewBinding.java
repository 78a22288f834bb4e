/*
 * Looks up R.id.list_item in the given view and stores it as the activity's ListView.
 * findRequiredView throws when the id is missing, and unbind leaves the field set.
 */
package com.calvotro.daysmatter.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.calvotro.daysmatter.R;

public class SingleEventConfigureActivity_ViewBinding implements Unbinder {
	public SingleEventConfigureActivity_ViewBinding(SingleEventConfigureActivity target, View source) {
		target.mItemList = Utils.castView(Utils.findRequiredView(source, R.id.list_item, "field 'mItemList'"),
				R.id.list_item, "field 'mItemList'", ListView.class);
	}

	@Override
	public void unbind() {
	}
}

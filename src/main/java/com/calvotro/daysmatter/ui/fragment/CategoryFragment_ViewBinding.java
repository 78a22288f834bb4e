/*
 * Binds the category drag-sort list to CategoryFragment.mDynamicListView; findRequiredView throws
 * if the layout lacks the id, and unbind leaves the field set.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.calvotro.daysmatter.R;
import com.mobeta.android.dslv.DragSortListView;

public class CategoryFragment_ViewBinding implements Unbinder {

    public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
		target.mDynamicListView = Utils.castView(
				Utils.findRequiredView(source, R.id.category_db_list, "field 'mDynamicListView'"), R.id.category_db_list, "field 'mDynamicListView'", DragSortListView.class);
    }

    @Override
    public void unbind() {
        // Nothing is released on unbind
    }
}

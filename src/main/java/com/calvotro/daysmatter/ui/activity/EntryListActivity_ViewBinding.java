/*
 * Fills EntryListActivity's four @BindView fields by finding each id in the given view and casting
 * it to the field's type. Utils.findRequiredView throws when an id is missing, and its message
 * names the field. unbind does nothing, so the fields keep their views after unbinding.
 */
package com.calvotro.daysmatter.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.calvotro.daysmatter.R;

public class EntryListActivity_ViewBinding implements Unbinder {
    public EntryListActivity_ViewBinding(EntryListActivity entryListActivity, View view) {
        // The string argument appears only in error messages; a view of the wrong type makes
        // castView fail for that field.
        entryListActivity.viewWrapper = Utils.castView(Utils.findRequiredView(view, R.id.view_wrapper, "field 'viewWrapper'"), R.id.view_wrapper, "field 'viewWrapper'", ViewGroup.class);
        entryListActivity.toolbarTrans = Utils.castView(Utils.findRequiredView(view, R.id.toolbar_trans, "field 'toolbarTrans'"), R.id.toolbar_trans, "field 'toolbarTrans'", Toolbar.class);
        entryListActivity.mStubList = Utils.castView(Utils.findRequiredView(view, R.id.stub_list, "field 'mStubList'"), R.id.stub_list, "field 'mStubList'", ViewStub.class);
        entryListActivity.mStubEmpty = Utils.castView(Utils.findRequiredView(view, R.id.stub_empty, "field 'mStubEmpty'"), R.id.stub_empty, "field 'mStubEmpty'", ViewStub.class);
    }

    @Override
    public void unbind() {
    }
}

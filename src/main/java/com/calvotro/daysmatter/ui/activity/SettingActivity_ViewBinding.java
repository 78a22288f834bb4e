/*
 * Looks up SettingActivity's list and container by id in the source view and stores them in the
 * activity's fields as soon as it is constructed; unbind does nothing.
 */
package com.calvotro.daysmatter.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.calvotro.daysmatter.R;

/**
 * Binds SettingActivity's settings list and the container of its backup and profile pages.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        // findRequiredView fails with the given field text when the id is absent, and castView
        // when the view has another type.
        target.mListSetting = Utils.castView(Utils.findRequiredView(source, R.id.list, "field 'mListSetting'"),
                R.id.list, "field 'mListSetting'", ListView.class);
        target.mContainer = Utils.castView(Utils.findRequiredView(source, R.id.container, "field 'mContainer'"),
                R.id.container, "field 'mContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
    }
}

/*
 * Butter Knife binding for UserFragment. The constructor only checks that the source holds a
 * FrameLayout with id container and fails otherwise. Nothing is stored, so unbind has nothing to
 * clear.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.calvotro.daysmatter.R;

public class UserFragment_ViewBinding implements Unbinder {

    public UserFragment_ViewBinding(UserFragment target, View source) {
        Utils.castView(Utils.findRequiredView(source, R.id.container, "field 'mContainer'"), R.id.container, "field 'mContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}

/*
 * Opens the trash activity from the signed-in user screen.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calvotro.daysmatter.ui.activity.TrashActivity;
import com.calvotro.daysmatter.ui.fragment.UserSignedFragment;

public final class TrashClickListener2 implements View.OnClickListener {
    public final UserSignedFragment fragment;

    public TrashClickListener2(UserSignedFragment fr) {
        this.fragment = fr;
    }

    @Override
    public final void onClick(View v) {
        // Launches with the fragment's own context, so the fragment must be attached when the
        // click happens.
        Context context = this.fragment.getContext();
        context.startActivity(new Intent(context, TrashActivity.class));
    }
}

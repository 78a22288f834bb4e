/*
 * Opens the settings screen with PAGE_TYPE_NONE, using the fragment's context, whichever dialog
 * button is clicked, since the which argument is ignored.
 */
package com.calvotro.daysmatter;

import android.content.DialogInterface;

import com.calvotro.daysmatter.ui.activity.SettingActivity;
import com.calvotro.daysmatter.ui.fragment.UserSignedFragment;

public final class SettingDialogClickListener implements android.content.DialogInterface.OnClickListener
{
    public final UserSignedFragment fragment;

    public SettingDialogClickListener(UserSignedFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        SettingActivity.start(this.fragment.getContext(), SettingActivity.PAGE_TYPE_NONE);
    }
}

/*
 * Click handler for the share button: calls ShareHelper.share with the preference's context, then
 * notifies the preference's share listener if one is set.
 */
package com.calvotro.daysmatter.ui.views;

import android.view.View;

import com.calvotro.daysmatter.utils.ShareHelper;

class ButtonTextPreference$1 implements android.view.View.OnClickListener {

    final  ButtonTextPreference              preference;

    ButtonTextPreference$1(ButtonTextPreference preference1) {
        preference = preference1;
    }

    @Override
    public void onClick(View v) {
        ShareHelper.share(preference.getContext());
        // The field is read at click time, so a listener set after binding still gets called.
        if (preference.shareListener != null) {
            preference.shareListener.onShare();
        }
    }
}

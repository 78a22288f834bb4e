/*
 * Positive button of the sign-out confirmation. It signs the cloud session out with the stored
 * auth token, then dismisses the dialog.
 */
package com.calvotro.daysmatter;

import android.content.DialogInterface;

import com.calvotro.daysmatter.ui.fragment.UserSignedFragment;

public final class ClearDataDialogListener implements DialogInterface.OnClickListener {
    public final UserSignedFragment fragment;

    public ClearDataDialogListener(UserSignedFragment fr) {
        this.fragment = fr;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseFragment fr = this.fragment;
        CloudSessionManager sessionManager = CloudSessionManager.getInstance(fr.getContext());
        String sessionToken = CloudSyncManager.getAuthToken(fr.getContext());
        // Both the session manager and the token are obtained through the fragment's context, so
        // the fragment needs to be attached.
        sessionManager.signOut(sessionToken);
        dialog.dismiss();
    }
}

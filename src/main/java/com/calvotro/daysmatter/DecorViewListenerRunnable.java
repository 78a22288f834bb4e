/*
 * Shows the privacy dialog anchored on the activity's decor view and keeps the returned popup
 * window on the fragment.
 */
package com.calvotro.daysmatter;

public final class DecorViewListenerRunnable implements Runnable {
    public final PopupFragment owner;

    public DecorViewListenerRunnable(PopupFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        PopupFragment fragment = this.owner;
        // Reads the activity's window, so the fragment must be attached when this runs.
        fragment.popupWindow = PrivacyDialog.showPrivacyDialog(fragment.getActivity(),
                fragment.getActivity().getWindow().getDecorView(), new TemplateDialogCallbacks(fragment));
    }
}

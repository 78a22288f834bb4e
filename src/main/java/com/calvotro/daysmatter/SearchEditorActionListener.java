/*
 * Handles the keyboard's Done action in a share-template field: it refreshes the template, hides
 * the soft keyboard and drops focus from the field.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import kotlin.jvm.internal.Intrinsics;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final ShareTemplateFragment owner;

    public SearchEditorActionListener(ShareTemplateFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ShareTemplateFragment fragment = this.owner;
        // Throws if the fragment reference is null, before the action is examined.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        boolean handled = false;
        // Returning true consumes the event, while any other action returns false so default
        // handling continues.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.refreshTemplate();
            InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // Hiding by the decor view's window token does not depend on which view holds
                // focus. A null manager just skips this step.
                inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
            v.clearFocus();
            handled = true;
        }
        return handled;
    }
}

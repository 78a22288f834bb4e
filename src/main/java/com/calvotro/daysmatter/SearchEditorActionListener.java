package com.calvotro.daysmatter;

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
        int i = ShareTemplateFragment.STYLE_DEFAULT;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        boolean z = false;
        // 6 is EditorInfo.IME_ACTION_DONE. Returning true consumes the event, while any other
        // action returns false so default handling continues.
        if (actionId == 6) {
            fragment.refreshTemplate();
            InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService("input_method");
            // getSystemService may return null, and in that case the keyboard is simply not
            // hidden.
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
            // Clearing focus after hiding the keyboard stops the field from reopening it.
            v.clearFocus();
            z = true;
        }
        return z;
    }
}

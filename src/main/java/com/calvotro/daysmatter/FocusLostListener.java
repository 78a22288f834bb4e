/*
 * Hides the soft keyboard through the fragment's hideKeyboard helper when the watched view loses
 * focus; gaining focus does nothing.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.fragment.DateCalculateFragment;

public class FocusLostListener implements View.OnFocusChangeListener
{
    public final DateCalculateFragment fragment;

    public FocusLostListener(DateCalculateFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onFocusChange(View view, boolean hasFocus)
    {
        if (!hasFocus)
            DateCalculateFragment.hideKeyboard(this.fragment, view);
    }
}

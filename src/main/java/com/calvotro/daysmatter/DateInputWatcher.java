/*
 * Passes each text change in a date input field to the fragment's onDateInputChanged with the
 * field's full current text; the before and after callbacks are empty.
 */
package com.calvotro.daysmatter;

import android.text.Editable;
import android.text.TextWatcher;

import com.calvotro.daysmatter.ui.fragment.DateCalculateFragment;

public class DateInputWatcher implements TextWatcher
{
    public final DateCalculateFragment fragment;

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count)
    {
        // This also runs for text set in code, so the fragment sees every intermediate value.
        this.fragment.onDateInputChanged(charSequence);
    }

    public DateInputWatcher(DateCalculateFragment fragment)
    {
        this.fragment = fragment;
    }
}

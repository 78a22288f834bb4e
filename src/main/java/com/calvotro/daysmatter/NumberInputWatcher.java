/*
 * Passes each text change in a day-count field to the fragment's onNumberInputChanged with the
 * field's full current text; the before and after callbacks are empty.
 */
package com.calvotro.daysmatter;

import android.text.Editable;
import android.text.TextWatcher;

import com.calvotro.daysmatter.ui.fragment.DateCalculateFragment;

public class NumberInputWatcher implements TextWatcher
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
        // This also runs for text set in code, such as the re-set done after picking a from date.
        this.fragment.onNumberInputChanged(charSequence);
    }

    public NumberInputWatcher(DateCalculateFragment fragment)
    {
        this.fragment = fragment;
    }
}

/*
 * On any touch of the watched view, clears focus from both day-count fields and hides the keyboard
 * through the fragment's helper.
 */
package com.calvotro.daysmatter;

import android.view.MotionEvent;
import android.view.View;

import com.calvotro.daysmatter.ui.fragment.DateCalculateFragment;

public class TouchClearFocusListener implements View.OnTouchListener
{
    public final DateCalculateFragment fragment;

    public TouchClearFocusListener(final DateCalculateFragment fragment)
    {
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        this.fragment.mBeforeDateNumEditText.clearFocus();
        this.fragment.mAfterDateNumEditText.clearFocus();
        DateCalculateFragment.hideKeyboard(this.fragment, view);
        // Returning false lets the touch go on to the view's normal handling, such as clicks or
        // scrolling.
        return false;
    }
}

/*
 * Clears focus from a text field when its editor action fires; the fragment passed in is not
 * stored.
 */
package com.calvotro.daysmatter;

import android.view.KeyEvent;
import android.widget.TextView;

import com.calvotro.daysmatter.ui.fragment.DateCalculateFragment;

public class EditorActionClearFocusListener implements TextView.OnEditorActionListener
{
    public EditorActionClearFocusListener(DateCalculateFragment fragment)
    {
    }

    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
        textView.clearFocus();
        // Returning false leaves the action unconsumed, so the default handling still runs.
        return false;
    }
}

package com.calvotro.daysmatter;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments (the pickers shown over a screen).
 */
public abstract class DialogBaseFragment extends DialogFragment {
}

package com.calvotro.daysmatter;

import android.view.View;

public abstract class VisibleBaseFragment extends BaseFragment {
    // Visible only when added, not hidden, attached and shown, at least resumed (state 7) and hinted visible.
    public boolean isVisibleToUser() {
        boolean added = isAdded();
        View view = getView();
        boolean shown = added && !isHidden() && view != null && view.getWindowToken() != null
                && view.getVisibility() == View.VISIBLE;
        return shown && isResumed() && getUserVisibleHint();
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onVisibilityChanged() {
    }

    public BaseActivity2 getHostActivity() {
        // Throws ClassCastException if the host is not a BaseActivity2. Returns null when
        // detached.
        return (BaseActivity2) getActivity();
    }
}

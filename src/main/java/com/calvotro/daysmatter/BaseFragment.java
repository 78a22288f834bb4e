package com.calvotro.daysmatter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's fragments in this package (VisibleBaseFragment and the detail, share, backup,
 * cloud and lock pages): a support fragment that names its host's context.
 */
public abstract class BaseFragment extends Fragment {

    /** The context of the host the fragment is attached to; null when detached. */
    public Context getHostContext() {
        return getContext();
    }

    /** The activity the fragment is attached to, as a context; null when detached. */
    public Context getActivityContext() {
        return getActivity();
    }

    /** True while the fragment is added to an activity it can touch views and resources of. */
    public boolean isActive() {
        return isAdded() && getActivity() != null;
    }

    /** The activity the fragment is attached to; null when detached. */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /** Hook run once the host has redone the page's work (SyncInitRunnable); empty here. */
    public void onRetry() {
    }
}

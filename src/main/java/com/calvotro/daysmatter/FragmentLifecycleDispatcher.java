/*
 * Relays fragment lifecycle events along a chain of fragment managers. Each dispatch method first
 * forwards the same event, with parent set to true, to the dispatcher of the host's
 * primaryNavigationFragment's host manager, and that dispatcher does the same. The chain ends at a
 * manager whose primaryNavigationFragment is null. Only then, as the nested calls return, does
 * each dispatcher run its loop over the callbacks.
 */
package com.calvotro.daysmatter;

import androidx.fragment.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentLifecycleDispatcher {
    public static final class FragmentLifecycleCallbacks {
    }

    public final FragmentManager host;
    /**
     * This is a copy-on-write list, so each loop iterates over a snapshot. Callbacks added or
     * removed during a dispatch do not affect that loop, and no ConcurrentModificationException is
     * thrown.
     */
    public final CopyOnWriteArrayList<FragmentLifecycleCallbacks> callbacks = new CopyOnWriteArrayList<>();
    public FragmentLifecycleDispatcher(FragmentManager host) {
        this.host = host;
    }

    /**
     * Forwarded calls always pass parent true, so the flag is false only for the call that starts
     * a dispatch. The fragment forwarded is the original thiz, not the primary navigation
     * fragment.
     */
    public void dispatchOnFragmentPreAttached(BaseFragment thiz,  boolean parent) {
        BaseFragment parentFragment = host.primaryNavigationFragment;
        if (parentFragment != null) {
            parentFragment.getHostManager().lifecycleDispatcher.dispatchOnFragmentPreAttached(thiz, true);
        }

        for (FragmentLifecycleCallbacks cb : callbacks) {
            Objects.requireNonNull(cb);
            if (!parent) {
                throw null;
            }
        }
    }

    /**
     * The Bundle b is forwarded as given, including null, to every dispatcher in the chain.
     */
    public void dispatchOnFragmentPreCreated(BaseFragment thiz, Bundle b,  boolean parent) {
        BaseFragment parentFragment = host.primaryNavigationFragment;
        if (parentFragment != null) {
            parentFragment.getHostManager().lifecycleDispatcher.dispatchOnFragmentPreCreated(thiz, b, true);
        }
        
        for (FragmentLifecycleCallbacks cb : callbacks) {
            Objects.requireNonNull(cb);
            if (!parent) {
                throw null;
            }
        }
    }

    /**
     * This follows the same forwarding as the pre-attach step, but host.hostRef is dereferenced
     * first, so hostRef must be non-null even when nothing is forwarded.
     */
    public void dispatchOnFragmentAttached(BaseFragment thiz,  boolean parent) {
        Context context = host.hostRef.context;
        BaseFragment parentFragment =  host.primaryNavigationFragment;
        if (parentFragment != null) {
            parentFragment.getHostManager().lifecycleDispatcher.dispatchOnFragmentAttached(thiz, true);
        }
        
        for (FragmentLifecycleCallbacks cb : callbacks) {
            Objects.requireNonNull(cb);
            if (!parent) {
                throw null;
            }
        }
    }

    /**
     * Carries the creation Bundle through the chain unchanged, like the pre-create dispatch.
     */
    public void dispatchOnFragmentCreated(BaseFragment thiz, Bundle b,  boolean parent) {
        BaseFragment parentFragment =  host.primaryNavigationFragment;
        if (parentFragment != null) {
            parentFragment.getHostManager().lifecycleDispatcher.dispatchOnFragmentCreated(thiz, b, true);
        }
        
        for (FragmentLifecycleCallbacks cb : callbacks) {
            Objects.requireNonNull(cb);
            if (!parent) {
                throw null;
            }
        }
    }

    /**
     * Takes no Bundle, but otherwise follows the same forward-then-loop order as every other
     * dispatch here.
     */
    public void dispatchOnFragmentActivityCreated(BaseFragment thiz,  boolean parent) {
        BaseFragment parentFragment =  host.primaryNavigationFragment;
        if (parentFragment != null) {
            parentFragment.getHostManager().lifecycleDispatcher.dispatchOnFragmentActivityCreated(thiz, true);
        }
        
        for (FragmentLifecycleCallbacks cb : callbacks) {
            Objects.requireNonNull(cb);
            if (!parent) {
                throw null;
            }
        }
    }

    /**
     * Every fragment met along the chain must return a host manager from getHostManager(). The
     * recursion ends at the first manager whose primaryNavigationFragment is null.
     */
    public void dispatchOnFragmentStarted(BaseFragment thiz,  boolean parent) {
        BaseFragment parentFragment =  host.primaryNavigationFragment;
        if (parentFragment != null) {
            parentFragment.getHostManager().lifecycleDispatcher.dispatchOnFragmentStarted(thiz, true);
        }
        
        for (FragmentLifecycleCallbacks cb : callbacks) {
            Objects.requireNonNull(cb);
            if (!parent) {
                throw null;
            }
        }
    }

    /**
     * Each forward is a nested call, so a chain of n dispatchers uses n stack frames before any
     * loop runs.
     */
    public void dispatchOnFragmentResumed(BaseFragment thiz,  boolean parent) {
        BaseFragment parentFragment =  host.primaryNavigationFragment;
        if (parentFragment != null) {
            parentFragment.getHostManager().lifecycleDispatcher.dispatchOnFragmentResumed(thiz, true);
        }
        
        for (FragmentLifecycleCallbacks cb : callbacks) {
            Objects.requireNonNull(cb);
            if (!parent) {
                throw null;
            }
        }
    }

    /**
     * Like the attach dispatch, this reads host.hostRef.context before forwarding, so hostRef must
     * be set when a fragment detaches.
     */
    public void dispatchOnFragmentDetached(BaseFragment thiz,  boolean parent) {
        Context context = host.hostRef.context;
        BaseFragment parentFragment =  host.primaryNavigationFragment;
        if (parentFragment != null) {
            parentFragment.getHostManager().lifecycleDispatcher.dispatchOnFragmentDetached(thiz, true);
        }
        
        for (FragmentLifecycleCallbacks cb : callbacks) {
            Objects.requireNonNull(cb);
            if (!parent) {
                throw null;
            }
        }
    }

    /**
     * The loops run in reverse order of forwarding: the dispatcher at the end of the chain runs
     * its loop first, and this one runs last.
     */
    public void dispatchOnFragmentSaved(BaseFragment thiz, Bundle b,  boolean parent) {
        BaseFragment parentFragment =  host.primaryNavigationFragment;
        if (parentFragment != null) {
            parentFragment.getHostManager().lifecycleDispatcher.dispatchOnFragmentSaved(thiz, b, true);
        }
        
        for (FragmentLifecycleCallbacks cb : callbacks) {
            Objects.requireNonNull(cb);
            if (!parent) {
                throw null;
            }
        }
    }

    /**
     * Unlike dispatchOnFragmentStopped, this takes a Bundle and forwards it along the chain with
     * the fragment.
     */
    public void dispatchOnFragmentPaused(BaseFragment thiz, Bundle b,  boolean parent) {
        BaseFragment parentFragment =  host.primaryNavigationFragment;
        if (parentFragment != null) {
            parentFragment.getHostManager().lifecycleDispatcher.dispatchOnFragmentPaused(thiz, b, true);
        }
        
        for (FragmentLifecycleCallbacks cb : callbacks) {
            Objects.requireNonNull(cb);
            if (!parent) {
                throw null;
            }
        }
    }

    /**
     * Forwards only the fragment and the flag; no Bundle goes with this event.
     */
    public void dispatchOnFragmentStopped(BaseFragment thiz,  boolean parent) {
        BaseFragment parentFragment =  host.primaryNavigationFragment;
        if (parentFragment != null) {
            parentFragment.getHostManager().lifecycleDispatcher.dispatchOnFragmentStopped(thiz, true);
        }
        
        for (FragmentLifecycleCallbacks cb : callbacks) {
            Objects.requireNonNull(cb);
            if (!parent) {
                throw null;
            }
        }
    }

    /**
     * The host's primaryNavigationFragment is read fresh on each call, so changing it between
     * events changes where later events are forwarded.
     */
    public void dispatchOnFragmentDestroyed(BaseFragment thiz,  boolean parent) {
        BaseFragment parentFragment =  host.primaryNavigationFragment;
        if (parentFragment != null) {
            parentFragment.getHostManager().lifecycleDispatcher.dispatchOnFragmentDestroyed(thiz, true);
        }
        
        for (FragmentLifecycleCallbacks cb : callbacks) {
            Objects.requireNonNull(cb);
            if (!parent) {
                throw null;
            }
        }
    }

    /**
     * Follows the same chain for the view-destroyed event; neither a view nor a Bundle is passed.
     */
    public void dispatchOnFragmentViewDestroyed(BaseFragment thiz,  boolean parent) {
        BaseFragment parentFragment =  host.primaryNavigationFragment;
        if (parentFragment != null) {
            parentFragment.getHostManager().lifecycleDispatcher.dispatchOnFragmentViewDestroyed(thiz, true);
        }
        
        for (FragmentLifecycleCallbacks cb : callbacks) {
            Objects.requireNonNull(cb);
            if (!parent) {
                throw null;
            }
        }
    }

    /**
     * This is the only dispatch that carries a View. The same view and Bundle objects reach every
     * dispatcher in the chain.
     */
    public void dispatchOnFragmentViewCreated(BaseFragment thiz, View view, Bundle b,  boolean parent) {
        BaseFragment parentFragment =  host.primaryNavigationFragment;
        if (parentFragment != null) {
            parentFragment.getHostManager().lifecycleDispatcher.dispatchOnFragmentViewCreated(thiz, view, b, true);
        }
        
        for (FragmentLifecycleCallbacks cb : callbacks) {
            Objects.requireNonNull(cb);
            if (!parent) {
                throw null;
            }
        }
    }


}

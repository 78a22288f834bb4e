package com.calvotro.clover_cloud.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Custom base fragment for Clover Cloud.
 * Features:
 *  1. Reuses the inflated root view until the view is destroyed.
 *  2. Lazy load: method onLazyLoad() will be invoked when first visible to user.
 */
@SuppressWarnings("WeakerAccess")
public abstract class CSBaseFragment extends Fragment {
    /**
     * Layout resource id, e.g.: R.layout.layout_id
     */
    public int layoutResId;

    /**
     * Cached root view, reused until the view is destroyed.
     */
    public ViewGroup rootView;

    /**
     * Boolean:Whether the UI has been initialized.
     */
    public boolean viewInitialized = false;

    /**
     * Boolean:Whether already called onLazyLoad() when view first time visible
     * to user.
     */
    public boolean lazyLoaded = false;

    /**
     * Boolean: Whether the load view operations is delaying.
     */
    public boolean pendingViewInit = false;

    /**
     * Setter: Set layout resource id.
     *
     * @param layoutResId layout resource id.
     */
    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parent;

        // The root view is inflated only while none is cached. onInitViews therefore runs once per
        // view lifetime, not on every onCreateView.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(layoutResId, container, false);
            // Always call this method when create view.
            onInitViews(inflater, container, rootView);

            // Runs the onViewInflated call that was deferred because the fragment became visible
            // before it was added, or because the previous view was destroyed.
            if (pendingViewInit && !viewInitialized) {
                onViewInflated(inflater, rootView);
                pendingViewInit = false;
                viewInitialized = true;
            }
        } else {
            // A reused root may still be attached to the old container. It has to be detached
            // before the framework adds it again, because a view with a parent cannot be added
            // twice.
            parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Release the cached root view.
        viewInitialized = false;
        // Marks init as pending so the next onCreateView inflates a fresh view and reruns
        // onViewInflated. lazyLoaded is not reset, so onLazyLoad runs once per fragment instance.
        pendingViewInit = true;
        rootView = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (!viewInitialized) {
                // When the fragment is not yet added, the call is deferred to onCreateView through
                // pendingViewInit.
                if (isAdded()) {
                    onViewInflated(LayoutInflater.from(getContext()), rootView);
                    viewInitialized = true;
                } else {
                    pendingViewInit = true;
                    viewInitialized = false;
                }
            }
        }

        // Fires on the first visible hint only, even when the view does not exist yet.
        if (!lazyLoaded && isVisibleToUser) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    /**
     * Initialize the infrastructure elements, like headers, footer etc.
     *
     * @param inflater  layout inflater.
     * @param container the container view.
     * @param rootView  root view.
     */
    public abstract void onInitViews(LayoutInflater inflater, ViewGroup container, ViewGroup rootView);

    /**
     * Invoked once, when the fragment first becomes visible to the user.
     */
    public void onLazyLoad() {
    }

    /**
     * Invoked when the fragment is visible and its view is available.
     */
    public void onViewInflated(LayoutInflater inflater, ViewGroup rootView) {
    }
}

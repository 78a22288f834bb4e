/*
 * Defers a subclass's onLazyLoad until its tab is both shown to the user and has a view, then runs
 * it once per view lifetime. setUserVisibleHint runs the load at once when the fragment is active,
 * or else sets pendingLazyLoad so that onCreateView runs it after inflating and calling initViews.
 * onDestroyView drops the view and sets the pending flag again, so a recreated view loads again.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseTabFragment extends BaseFragment {
    public boolean viewCreated = false;
    public boolean hasBeenVisible = false;
    public boolean pendingLazyLoad = false;
    /**
     * Subclasses must set this before onCreateView, which inflates it as the tab's root.
     */
    public int layoutResId;
    public ViewGroup rootView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewCreated = false;
        this.pendingLazyLoad = true;
        this.rootView = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup vp;
        if (this.rootView == null) {
            this.rootView = (ViewGroup) inflater.inflate(this.layoutResId, container, false);
            this.initViews(inflater, container, this.rootView);
            // run a lazy load that was deferred until the view existed
            if (this.pendingLazyLoad && !this.viewCreated) {
                this.onLazyLoad();
                this.pendingLazyLoad = false;
                this.viewCreated = true;
            }
        } else if ((vp = (ViewGroup) this.rootView.getParent()) != null) {
            vp.removeView(this.rootView);
        }

        return this.rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !this.viewCreated) {
            if (this.isActive()) {
                LayoutInflater.from(this.getHostContext());
                this.onLazyLoad();
                this.viewCreated = true;
            } else {
                this.pendingLazyLoad = true;
                this.viewCreated = false;
            }
        }

        // Set to true the first time the tab is shown; nothing here clears it.
        if (!this.hasBeenVisible && isVisibleToUser) {
            this.hasBeenVisible = true;
        }

    }

    public abstract void initViews(LayoutInflater inflater, ViewGroup container, ViewGroup rootView);

    public void onLazyLoad() {
    }
}

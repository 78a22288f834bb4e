/*
 * Base for this app's fragments: typed access to the host activity, a combined on-screen check,
 * and an empty back-press hook that subclasses can override.
 */
package com.calvotro.daysmatter.ui.fragment;

import androidx.fragment.app.Fragment;

import com.calvotro.daysmatter.BaseActivity2;

public abstract class BaseFragment extends Fragment {

    public BaseActivity2 getBaseActivity() {
        return (BaseActivity2) getActivity();
    }

    public boolean isVisibleToUser() {
        return isVisible() && isResumed() && getUserVisibleHint();
    }

    public void onBackPressed(){

    }

}

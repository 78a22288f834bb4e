package com.calvotro.daysmatter;

import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.calvotro.daysmatter.ui.fragment.UserSignedFragment;

/**
 * Keeps the fragment reference and adds no behaviour of its own.
 */
public class UserSignedPresenter extends PtrDefaultHandler {
    public final UserSignedFragment fragment;

    public UserSignedPresenter(UserSignedFragment fragment) {
        this.fragment = fragment;
    }

    /** A pull refreshes the user; the fragment ends the refresh when the refreshed user arrives. */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        CloudPresenter.refreshUser(fragment.getContext());
    }
}

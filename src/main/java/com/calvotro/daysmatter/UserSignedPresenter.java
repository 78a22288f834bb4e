package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.fragment.UserSignedFragment;

/**
 * Keeps the fragment reference and adds no behaviour of its own.
 */
public class UserSignedPresenter extends O000O00 {
    public final UserSignedFragment fragment;

    public UserSignedPresenter(UserSignedFragment fragment) {
        this.fragment = fragment;
    }
}

package com.calvotro.daysmatter;

/**
 * The sign-up screen's AuthCallback: names the PopupFragment that sends the sign-up / sign-in
 * requests, whose submit button is disabled while one runs.
 */
public final class SignUpHandler implements CsUserSignUpFragment.AuthCallback {
    public final PopupFragment host;

    public SignUpHandler(PopupFragment host) {
        this.host = host;
    }
}

package com.calvotro.daysmatter;

import android.app.Application;

/**
 * The pro window's sign-in part: its buttons (OwnerClickListener2, RetryClickListener) start the
 * sign-in for this application.
 */
public class ProLoginPopupController {
    public final Application application;

    public ProLoginPopupController(Application application) {
        this.application = application;
    }
}

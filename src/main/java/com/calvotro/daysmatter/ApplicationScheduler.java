package com.calvotro.daysmatter;

import android.app.Application;

/**
 * The presentation controller AppApplication leaves installed once the upgrade window is set up.
 * It is no PresentationScheduler, so it adds no items when CSPresentationManager rebuilds.
 */
public final class ApplicationScheduler extends PresentationBase {
    public final Application application;

    public ApplicationScheduler(Application application) {
        this.application = application;
    }
}

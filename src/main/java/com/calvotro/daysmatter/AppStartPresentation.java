package com.calvotro.daysmatter;

import android.app.Application;

/**
 * The presentation controller AppApplication installs first at start. It is no
 * PresentationScheduler, so it adds no items when CSPresentationManager rebuilds.
 */
public final class AppStartPresentation extends PresentationBase {
    public final Application application;

    public AppStartPresentation(Application application) {
        this.application = application;
    }
}

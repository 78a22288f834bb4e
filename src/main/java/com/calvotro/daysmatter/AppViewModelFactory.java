/*
 * Passes the application to UserGuidePresentation and keeps the given ApplicationHolder2 in a
 * public final field.
 */
package com.calvotro.daysmatter;

import android.app.Application;

public class AppViewModelFactory extends UserGuidePresentation {

    public final ApplicationHolder2 repository;

    public AppViewModelFactory(ApplicationHolder2 appsRepository, Application application) {
        super(application);

        this.repository = appsRepository;
    }
}

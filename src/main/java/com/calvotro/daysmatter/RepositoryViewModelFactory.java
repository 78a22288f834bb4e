/*
 * Built the same way as AppViewModelFactory but on PrivacyPresentation. It passes the application
 * up and keeps the ApplicationHolder2 in a public final field.
 */
package com.calvotro.daysmatter;

import android.app.Application;

public class RepositoryViewModelFactory extends PrivacyPresentation {

    public final ApplicationHolder2 repository;

    public RepositoryViewModelFactory(ApplicationHolder2 appsRepository, Application application) {
        super(application);

        this.repository = appsRepository;
    }
}

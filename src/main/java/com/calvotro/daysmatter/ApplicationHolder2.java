/*
 * Wraps an AppApplication in a final field on a PresentationBase subtype; the reference is set
 * once at construction.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.application.AppApplication;

public class ApplicationHolder2 extends PresentationBase {
    public final AppApplication application;

    public ApplicationHolder2(AppApplication application) {
        this.application = application;
    }
}

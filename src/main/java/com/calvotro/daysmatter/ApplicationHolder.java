/*
 * Immutable pair that carries an Application together with the PayChannel configuration, both set
 * once in the constructor.
 */
package com.calvotro.daysmatter;

import android.app.Application;

public final class ApplicationHolder {
        public final Application application;
        public final PayChannel config;

        public ApplicationHolder(PayChannel config, Application application) {
            this.config = config;
            this.application = application;
        }
    }

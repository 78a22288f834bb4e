/*
 * Contract for supplying a map from string keys to Activity classes.
 */
package com.calvotro.daysmatter;

import android.app.Activity;

import java.util.Map;

public interface ActivityRegistry {

    Map<String, Class<? extends Activity>> getActivityClasses();
}

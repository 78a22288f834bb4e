/*
 * Keeps the application context taken from the given context, throwing NullPointerException with
 * "null reference" when there is none.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import java.util.Objects;

public final class ApplicationContextHolder {
  public final Context appContext;

  public ApplicationContextHolder(Context context) {
    Context localAppContext = context.getApplicationContext();

    Objects.requireNonNull(localAppContext, "null reference");
    appContext = localAppContext;
  }
}

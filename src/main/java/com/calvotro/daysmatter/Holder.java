/*
 * Wraps one AppContext, fixed at construction, in a final field.
 */
package com.calvotro.daysmatter;

public final class Holder {

  public final AppContext source;

  public Holder(AppContext appContext) {
    source = appContext;
  }

}

/*
 * A binder interface declaring no methods beyond those of IInterface.
 */
package com.calvotro.daysmatter;

import android.os.IInterface;

public interface ResultCallbackInterface extends IInterface {
}

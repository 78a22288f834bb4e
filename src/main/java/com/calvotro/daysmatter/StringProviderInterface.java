/*
 * Marker binder interface with no methods beyond those of IInterface.
 */
package com.calvotro.daysmatter;

import android.os.IInterface;

public interface StringProviderInterface extends IInterface {
}

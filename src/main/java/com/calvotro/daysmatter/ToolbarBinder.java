/*
 * Built from a Toolbar but declares no fields or methods, so an instance carries no state.
 */
package com.calvotro.daysmatter;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarBinder {

    public ToolbarBinder(Toolbar toolbar) {
    }
}

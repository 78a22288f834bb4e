/*
 * Two-value choice between anchoring something at the top or the bottom.
 */
package com.calvotro.daysmatter;

public enum AnchorPosition {
    TOP,
    BOTTOM;

    AnchorPosition() {
    }
}

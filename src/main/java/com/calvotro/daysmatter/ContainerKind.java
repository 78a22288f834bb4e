/*
 * Four container shapes; only the two vector kinds are declared with true.
 */
package com.calvotro.daysmatter;

public enum ContainerKind {
    SCALAR(false),
    VECTOR(true),
    PACKED_VECTOR(true),
    MAP(false);

    ContainerKind(boolean usesData) {
    }
}
